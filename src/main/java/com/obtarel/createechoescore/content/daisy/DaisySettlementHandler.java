package com.obtarel.createechoescore.content.daisy;

import com.obtarel.createechoescore.CreateEchoesCore;
import com.obtarel.createechoescore.compat.DaisyMentorHomeSearchCache;
import com.obtarel.createechoescore.compat.DaisyTentFootprintCache;
import com.obtarel.createechoescore.content.mentor.MentorTentKitItem;
import com.obtarel.createechoescore.content.mentor.MentorTentProfile;
import com.obtarel.createechoescore.content.mentor.MentorTentProfiles;
import com.obtarel.mentorbook.MentorRecord;
import com.obtarel.mentorbook.MentorRegistry;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The mentors' settlement engine: camps a mentor at its tent, moves it into its hut once the hut
 * stands, and keeps the order markers that the book and the commands set. All state is static,
 * touched on the server thread only, and cleared by the book when the server stops.
 */
public final class DaisySettlementHandler {
    /**
     * Entity tag of a mentor told to hold its position; mentorbook's MentorSocial reads it.
     */
    public static final String HOLD_POSITION_TAG = "elsatec_hold_position";
    private static final String FOLLOWING_TAG = "elsatec_following";
    /**
     * A mentor wanders this far from its camp or home.
     */
    private static final int HOME_RADIUS = 8;
    /**
     * Tent blocks this close to a footprint's start seed the fill, since a camp position is the
     * bed inside the tent rather than a tent block.
     */
    private static final int TENT_SEED_RADIUS = 2;
    /**
     * While a settled mentor walks to its new hut, 30 seconds at most, the book's social tick
     * leaves it alone.
     */
    private static final long SETTLE_WALK_TICKS = 20L * 30L;

    private static final Map<SettlementKey, SettlementRequest> QUEUE = new LinkedHashMap<>();
    private static final Map<UUID, Long> WALKING_HOME = new HashMap<>();
    private static final Set<UUID> REGISTERED_CITIZENS = new HashSet<>();

    private DaisySettlementHandler() {
    }

    public static void queueDaisySettlementAt(ServerLevel level, BlockPos hut, ServerPlayer player) {
        queueMentorSettlementAt(MentorTentProfiles.DAISY, level, hut, player);
    }

    /**
     * Hand and build-tool placement may both queue one hut; the second call only fills in a player
     * that the first one lacked.
     */
    public static void queueMentorSettlementAt(MentorTentProfile profile, ServerLevel level, BlockPos hut,
                                               ServerPlayer player) {
        SettlementRequest request = new SettlementRequest(profile, level, hut.immutable(), player);
        QUEUE.merge(new SettlementKey(level, hut.asLong(), profile.mentorId()), request,
                (queued, added) -> queued.player() != null ? queued : added);
    }

    public static void onMineColoniesBuildingChanged(ServerLevel level, IBuilding building) {
        BlockPos pos = building.getPosition();
        for (MentorTentProfile profile : MentorTentProfiles.ALL_MENTORS) {
            if (isMentorHomeAt(level, pos, profile)) {
                queueMentorSettlementAt(profile, level, pos, null);
            }
        }
    }

    /**
     * Game-bus listener: carries out the settlements queued since the last tick.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        long now = event.getServer().overworld().getGameTime();
        WALKING_HOME.values().removeIf(until -> until <= now);
        if (QUEUE.isEmpty()) {
            return;
        }
        List<SettlementRequest> due = new ArrayList<>(QUEUE.values());
        QUEUE.clear();
        due.forEach(DaisySettlementHandler::settle);
    }

    /**
     * Moves the profile's nearest loaded camp mentor into the hut: the hut becomes the record's
     * home, the old tent and bed are cleared, the mentor walks home and the placer gets the
     * profile's settled stage. A hut gone again, or no mentor of the profile loaded in its level,
     * drops the request. Only a mentor within the hut search's reach (96 blocks in x and z) of the
     * hut is taken.
     */
    private static void settle(SettlementRequest request) {
        MentorTentProfile profile = request.profile();
        ServerLevel level = request.level();
        BlockPos hut = request.hut();
        if (!isMentorHomeAt(level, hut, profile)) {
            return;
        }
        Mob mentor = MentorRegistry.loaded().stream()
                .filter(candidate -> candidate.level() == level && MentorRegistry.find(candidate).phase.equals("CAMP")
                        && MentorRegistry.find(candidate).npcId.equals(profile.mentorId()))
                .filter(candidate -> Math.abs(candidate.blockPosition().getX() - hut.getX()) <= DaisyMentorHomeSearchCache.SEARCH_RADIUS_XZ
                        && Math.abs(candidate.blockPosition().getZ() - hut.getZ()) <= DaisyMentorHomeSearchCache.SEARCH_RADIUS_XZ)
                .min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(hut.getX(), hut.getY(), hut.getZ())))
                .orElse(null);
        if (mentor == null) {
            return;
        }
        MentorRecord record = MentorRegistry.find(mentor);
        if (record.hasHome && record.home == hut.asLong()) {
            return;
        }
        if (record.hasCamp) {
            clearFootprint(level, BlockPos.of(record.camp), profile);
        }
        record.home = hut.asLong();
        record.hasHome = true;
        record.setDirty();
        markDaisyReturnHome(mentor);
        WALKING_HOME.put(mentor.getUUID(), level.getServer().overworld().getGameTime() + SETTLE_WALK_TICKS);
        grantStage(request.player(), profile.settledStage());
        CreateEchoesCore.LOGGER.info("{} settled at {}", profile.displayName(), hut);
    }

    public static boolean hasNearbyMentor(MentorTentProfile profile, ServerLevel level, BlockPos pos, double radius) {
        return !level.getEntities((Entity) null, new AABB(pos).inflate(radius),
                entity -> isProfileMentor(entity, profile)).isEmpty();
    }

    /**
     * A mentor of the profile: bound to its record, or an Easy NPC named after it.
     */
    private static boolean isProfileMentor(Entity entity, MentorTentProfile profile) {
        if (!(entity instanceof Mob mob) || !mob.isAlive()) {
            return false;
        }
        MentorRecord record = MentorRegistry.find(mob);
        return profile.mentorId().equals(record != null ? record.npcId : MentorRegistry.recognized(mob));
    }

    /**
     * Spawns the profile's mentor from its preset at the tent entrance, keeps it near the tent
     * marker, binds it to a new record with the bed as its camp and grants the camp stage. False
     * when the preset or the entity cannot be made or the level refuses it.
     */
    public static boolean spawnMentorAtCamp(MentorTentProfile profile, ServerLevel level, BlockPos marker,
                                            BlockPos entrance, BlockPos camp, ServerPlayer player) {
        CompoundTag preset = readPreset(level, profile.preset());
        if (preset == null) {
            return false;
        }
        preset.putString("id", profile.entityType().toString());
        Entity entity = EntityType.loadEntityRecursive(preset, level, loaded -> {
            loaded.moveTo(entrance.getX() + 0.5D, entrance.getY(), entrance.getZ() + 0.5D, 0.0F, 0.0F);
            return loaded;
        });
        if (!(entity instanceof Mob mentor)) {
            return false;
        }
        mentor.setCustomName(Component.literal(profile.displayName()));
        mentor.setPersistenceRequired();
        mentor.restrictTo(marker, HOME_RADIUS);
        if (!level.addFreshEntity(mentor)) {
            return false;
        }
        MentorRegistry.register(mentor, profile.mentorId(), mentor.getUUID(), camp.asLong(), true);
        grantStage(player, profile.campStage());
        return true;
    }

    /**
     * Presets are SNBT files in the mod's data, e.g. elsatec_core:npc_presets/daisy.snbt.
     */
    private static CompoundTag readPreset(ServerLevel level, ResourceLocation preset) {
        Optional<Resource> resource = level.getServer().getResourceManager().getResource(preset);
        if (resource.isEmpty()) {
            CreateEchoesCore.LOGGER.warn("Missing mentor preset {}", preset);
            return null;
        }
        try (BufferedReader reader = resource.get().openAsReader()) {
            return TagParser.parseTag(reader.lines().collect(Collectors.joining("\n")));
        } catch (IOException | CommandSyntaxException e) {
            CreateEchoesCore.LOGGER.warn("Unable to read mentor preset {}", preset, e);
            return null;
        }
    }

    /**
     * Stages are the player's entity tags, as FTB Quests reads them without a stage mod.
     */
    private static void grantStage(ServerPlayer player, String stage) {
        if (player != null && !stage.isBlank()) {
            player.addTag(stage);
        }
    }

    public static void clearSimplyTentsAround(ServerLevel level, BlockPos core) {
        clearFootprint(level, core, null);
    }

    private static void clearFootprint(ServerLevel level, BlockPos start, MentorTentProfile profile) {
        for (BlockPos pos : DaisyTentFootprintCache.collect(level, start, profile)) {
            level.removeBlock(pos, false);
        }
        DaisyTentFootprintCache.invalidateNear(level, start);
    }

    /**
     * The Simply Tents blocks connected to those near the start, at most the kit's connected tent
     * block limit, and with a profile also that profile's bed around the start.
     */
    public static Set<BlockPos> collectTentFootprintBlocksUncached(ServerLevel level, BlockPos start,
                                                                   MentorTentProfile profile) {
        Set<BlockPos> blocks = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos cursor : BlockPos.betweenClosed(start.offset(-TENT_SEED_RADIUS, -TENT_SEED_RADIUS, -TENT_SEED_RADIUS),
                start.offset(TENT_SEED_RADIUS, TENT_SEED_RADIUS, TENT_SEED_RADIUS))) {
            if (isSimplyTentState(level.getBlockState(cursor))) {
                queue.add(cursor.immutable());
            }
        }
        while (!queue.isEmpty() && blocks.size() < MentorTentKitItem.CONNECTED_TENT_BLOCK_LIMIT) {
            BlockPos pos = queue.removeFirst();
            if (!isSimplyTentState(level.getBlockState(pos)) || !blocks.add(pos)) {
                continue;
            }
            for (Direction direction : Direction.values()) {
                queue.add(pos.relative(direction));
            }
        }
        Block bed = profile == null ? null : profile.bedBlock().get();
        if (bed instanceof BedBlock) {
            for (BlockPos cursor : BlockPos.betweenClosed(start.offset(-1, -1, -1), start.offset(1, 1, 1))) {
                if (level.getBlockState(cursor).is(bed)) {
                    blocks.add(cursor.immutable());
                }
            }
        }
        return blocks;
    }

    private static boolean isSimplyTentState(BlockState state) {
        return "simplytents".equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace());
    }

    public static boolean isMentorHomeAt(ServerLevel level, BlockPos pos, MentorTentProfile profile) {
        return DaisyMentorHomeSearchCache.isMentorHomeAt(level, pos, profile);
    }

    /**
     * The profile's own hut block, or for a mentor living in an existing MineColonies building a
     * hut of that building type with its colony building block entity.
     */
    public static boolean isMentorHomeAtUncached(ServerLevel level, BlockPos pos, MentorTentProfile profile) {
        Block block = level.getBlockState(pos).getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (!profile.hutBlockId().isBlank() && id.getNamespace().equals("elsatec_core")
                && id.getPath().equals(profile.hutBlockId())) {
            return true;
        }
        if (!DaisyMentorHomeSearchCache.usesExistingMineColoniesHome(profile)) {
            return false;
        }
        BuildingEntry entry = profile.buildingEntry().get();
        return entry != null && entry.getBuildingBlock() == block
                && level.getBlockEntity(pos) instanceof TileEntityColonyBuilding;
    }

    public static Optional<BlockPos> findNearestMentorHutUncached(ServerLevel level, BlockPos center,
                                                                  MentorTentProfile profile) {
        return DaisyMentorHomeSearchCache.findNearest(level, center, profile);
    }

    public static boolean usesExistingMineColoniesHomeUncached(MentorTentProfile profile) {
        return MentorTentProfiles.MINECOLONIES_HOME_MENTORS.contains(profile);
    }

    public static void markDaisyFollowing(Mob mob) {
        mob.removeTag(HOLD_POSITION_TAG);
        mob.addTag(FOLLOWING_TAG);
    }

    public static void markDaisyStoppedFollowing(Mob mob) {
        mob.removeTag(FOLLOWING_TAG);
    }

    public static void markDaisyHoldPosition(Mob mob) {
        mob.removeTag(FOLLOWING_TAG);
        mob.addTag(HOLD_POSITION_TAG);
        mob.getNavigation().stop();
    }

    public static void releaseDaisyHoldPosition(Mob mob) {
        mob.removeTag(HOLD_POSITION_TAG);
    }

    /**
     * Drops both orders and walks the mentor to its home, else its camp.
     */
    public static void markDaisyReturnHome(Mob mob) {
        mob.removeTag(FOLLOWING_TAG);
        mob.removeTag(HOLD_POSITION_TAG);
        BlockPos home = homeOf(mob);
        if (home != null) {
            mob.restrictTo(home, HOME_RADIUS);
            mob.getNavigation().moveTo(home.getX() + 0.5D, home.getY(), home.getZ() + 0.5D, 1.0D);
        }
    }

    /**
     * A mentor without a home looks for its hut nearby, so one placed while the mentor was away
     * still becomes its home; the settlement is queued there.
     */
    private static BlockPos homeOf(Mob mob) {
        MentorRecord record = MentorRegistry.find(mob);
        if (record == null) {
            return null;
        }
        if (record.hasHome) {
            return BlockPos.of(record.home);
        }
        MentorTentProfile profile = MentorRegistry.profile(record.npcId);
        if (profile != null && mob.level() instanceof ServerLevel level) {
            Optional<BlockPos> hut = DaisySettlementRecoveryPatch.findNearestMentorHut(level, mob.blockPosition(), profile);
            if (hut.isPresent()) {
                queueMentorSettlementAt(profile, level, hut.get(), null);
                return hut.get();
            }
        }
        return record.hasCamp ? BlockPos.of(record.camp) : null;
    }

    /**
     * True while the mentor walks to the hut it has just settled at.
     */
    public static boolean bookConversing(UUID mentor) {
        return WALKING_HOME.containsKey(mentor);
    }

    /**
     * Keeps a settled citizen's home in step with its colony home; the first time a citizen is
     * seen its old camp is cleared and its owner, if online, gets the settled stage.
     */
    public static void bookRegisterCitizen(AbstractEntityCitizen citizen) {
        MentorRecord record = MentorRegistry.find(citizen);
        ICitizenData data = citizen.getCitizenData();
        if (record == null || data == null || !(citizen.level() instanceof ServerLevel level)) {
            return;
        }
        if (data.getHomeBuilding() != null && (!record.hasHome || record.home != data.getHomeBuilding().getPosition().asLong())) {
            record.home = data.getHomeBuilding().getPosition().asLong();
            record.hasHome = true;
            record.setDirty();
        }
        if (!REGISTERED_CITIZENS.add(record.identity)) {
            return;
        }
        MentorTentProfile profile = MentorRegistry.profile(record.npcId);
        if (record.hasCamp) {
            clearFootprint(level, BlockPos.of(record.camp), profile);
        }
        if (record.owner != null && profile != null) {
            grantStage(level.getServer().getPlayerList().getPlayer(record.owner), profile.settledStage());
        }
    }

    public static void bookClearRuntime() {
        QUEUE.clear();
        WALKING_HOME.clear();
        REGISTERED_CITIZENS.clear();
        DaisyMentorHomeSearchCache.clear();
        DaisySettlementRecoveryPatch.clear();
        DaisyTentFootprintCache.clear();
    }

    /**
     * Adds the orders in force, whether the mentor is walking home, and its nearest hut.
     */
    public static void bookDescribe(Mob mob, CompoundTag data) {
        data.putBoolean("HoldPosition", mob.getTags().contains(HOLD_POSITION_TAG));
        data.putBoolean("Following", mob.getTags().contains(FOLLOWING_TAG));
        data.putBoolean("Settling", bookConversing(mob.getUUID()));
        MentorRecord record = MentorRegistry.find(mob);
        MentorTentProfile profile = record == null ? null : MentorRegistry.profile(record.npcId);
        if (profile != null && mob.level() instanceof ServerLevel level) {
            Optional<BlockPos> hut = DaisySettlementRecoveryPatch.findNearestMentorHut(level, mob.blockPosition(), profile);
            data.putBoolean("HutNearby", hut.isPresent());
            hut.ifPresent(pos -> data.putLong("HutPos", pos.asLong()));
        }
    }

    private record SettlementKey(ServerLevel level, long hut, String mentorId) {
    }

    private record SettlementRequest(MentorTentProfile profile, ServerLevel level, BlockPos hut, ServerPlayer player) {
    }
}
