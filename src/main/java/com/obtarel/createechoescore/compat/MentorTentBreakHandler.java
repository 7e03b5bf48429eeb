/*
 * Turns breaking any block of a mentor tent into a single tent kit drop, then clears the rest of
 * the camp. A drops event from a player breaking a tents-mod block is matched to a mentor profile,
 * and the drops are swapped for that profile's kit. The connected tent blocks, the profile's beds
 * and the mentor camped there are then removed around the resolved core position. Tent membership
 * comes from one six-way flood fill, which the profile search, the mentor check and the removal
 * all share. A static flag marks the removal phase so that drops events raised during it are
 * ignored.
 */
package com.obtarel.createechoescore.compat;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.createechoescore.content.mentor.MentorTentKitItem;
import com.obtarel.createechoescore.content.mentor.MentorTentProfile;
import com.obtarel.createechoescore.content.mentor.MentorTentProfiles;
import com.obtarel.mentorbook.MentorRecord;
import com.obtarel.mentorbook.MentorRegistry;
import com.sappyeddie.simplytents.tent.block.TentBlockEntity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Registered on the game bus, so the static handler is called for every block drops event. Lowest
 * priority runs it after other listeners, whose drops it may replace.
 */
@EventBusSubscriber(modid = "elsatec_core", bus = EventBusSubscriber.Bus.GAME)
public final class MentorTentBreakHandler {
    private static final String CORE_MOD_ID = "elsatec_core";
    private static final String SIMPLY_TENTS_MOD_ID = "simplytents";
    /**
     * Horizontal half-width of the search for a named block of the broken tent; the vertical range
     * is fixed in the scan.
     */
    private static final int TENT_SCAN_RADIUS = 10;
    /**
     * Half-width of the box, 3 below to 4 above the core, where beds are cleared and where a
     * mentor's camp must lie to be despawned.
     */
    private static final int BED_SCAN_RADIUS = 8;
    private static final int MENTOR_SCAN_RADIUS = 96;
    /**
     * True only while the tent, beds and mentor are being removed, so any drops event fired during
     * that work returns at once. It is reset in a finally block so an exception cannot leave the
     * handler switched off.
     */
    private static boolean removingTent;

    private MentorTentBreakHandler() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockDrops(BlockDropsEvent event) {
        // Breaks with no server player as breaker, and blocks outside the tents mod's namespace,
        // keep their normal drops.
        if (removingTent
                || !(event.getBreaker() instanceof ServerPlayer)
                || !isSimplyTentBlock(event.getState())) {
            return;
        }

        ServerLevel level = event.getLevel();
        BlockPos pos = event.getPos();
        // Tries four sources in turn: the broken block's own name, the nearest named block of the
        // same tent, a tent kit already in the drops, then a matching mentor camped in the tent.
        Optional<ResolvedTent> resolved = resolveTent(level, pos, event.getBlockEntity(), event.getDrops());
        if (resolved.isEmpty()) {
            return;
        }

        ResolvedTent tent = resolved.get();
        ItemStack kitDrop = createTentKitDrop(tent.profile());
        // When the profile's kit item is not registered, the normal drops stay and nothing is
        // removed.
        if (kitDrop.isEmpty()) {
            return;
        }

        // Everything in the list, including what other listeners added, is replaced by one kit
        // centred in the block. For a block at (10, 64, -4) that is (10.5, 64.5, -3.5).
        event.getDrops().clear();
        event.getDrops().add(new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, kitDrop));
        event.setDroppedExperience(0);

        removingTent = true;
        try {
            removeTentBlocks(level, pos, tent);
            // Beds and mentors are searched around the resolved core position, which can differ
            // from the broken position when the profile came from another block of the tent.
            removeNearbyBeds(level, tent.corePos(), tent.profile());
            despawnNearbyMentor(level, tent.corePos(), tent.profile());
        } finally {
            removingTent = false;
        }
    }

    /**
     * Returns the profile with the core position later used for bed and mentor removal; only the
     * nearby-block source gives a core other than the broken position.
     */
    private static Optional<ResolvedTent> resolveTent(ServerLevel level, BlockPos pos,
            BlockEntity blockEntity, List<ItemEntity> drops) {
        Optional<MentorTentProfile> direct = profileFromTentBlock(blockEntity);
        if (direct.isPresent()) {
            return Optional.of(new ResolvedTent(direct.get(), pos));
        }

        Optional<ResolvedTent> nearby = findNearestProfiledTent(level, pos);
        if (nearby.isPresent()) {
            return nearby;
        }

        Optional<MentorTentProfile> dropped = profileFromTentKitDrop(drops);
        if (dropped.isPresent()) {
            return Optional.of(new ResolvedTent(dropped.get(), pos));
        }

        return profileFromNearbyMentor(level, pos).map(profile -> new ResolvedTent(profile, pos));
    }

    /**
     * Compares the tent's custom name, lowercased and trimmed, with each camp profile in list
     * order: an exact match on the tent name, or the display name appearing anywhere in it. With a
     * display name of "Ada", a tent named " Ada's Tent" becomes "ada's tent" and matches by
     * containment.
     */
    private static Optional<MentorTentProfile> profileFromTentBlock(BlockEntity blockEntity) {
        if (!(blockEntity instanceof TentBlockEntity tent)) {
            return Optional.empty();
        }

        Component customName = tent.getCustomName();
        if (customName == null) {
            return Optional.empty();
        }

        String label = normalize(customName.getString());
        for (MentorTentProfile profile : MentorTentProfiles.CAMP_MENTORS) {
            if (label.equals(normalize(profile.tentName()))
                    || label.contains(normalize(profile.displayName()))) {
                return Optional.of(profile);
            }
        }
        return Optional.empty();
    }

    private static Optional<ResolvedTent> findNearestProfiledTent(ServerLevel level, BlockPos center) {
        ResolvedTent best = null;
        double bestDistance = Double.MAX_VALUE;

        // Scans a 21 by 9 by 21 box, from 3 below to 5 above the centre, and keeps the closest
        // profiled block of the broken tent itself by squared distance, so a named tent standing
        // nearby is never taken for it. On a tie the first one scanned is kept.
        Set<BlockPos> brokenTent = collectConnectedTentBlocks(level, center, center);
        for (BlockPos candidate : BlockPos.betweenClosed(center.offset(-TENT_SCAN_RADIUS, -3, -TENT_SCAN_RADIUS),
                center.offset(TENT_SCAN_RADIUS, 5, TENT_SCAN_RADIUS))) {
            // betweenClosed reuses one mutable position for every step, so it is copied before it
            // is stored as the core.
            BlockPos immutable = candidate.immutable();
            if (!isSimplyTentBlock(level.getBlockState(immutable)) || !brokenTent.contains(immutable)) {
                continue;
            }

            Optional<MentorTentProfile> profile = profileFromTentBlock(level.getBlockEntity(immutable));
            if (profile.isEmpty()) {
                continue;
            }

            // A candidate 1 east and 2 south scores 1 + 4 = 5 and beats one 2 up and 2 east at 8.
            double distance = immutable.distSqr(center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new ResolvedTent(profile.get(), immutable);
            }
        }

        return Optional.ofNullable(best);
    }

    /**
     * Finds an item of the core mod whose path is a profile's mentor id plus "_tent_kit", e.g.
     * "ada_tent_kit". The first matching drop decides.
     */
    private static Optional<MentorTentProfile> profileFromTentKitDrop(List<ItemEntity> drops) {
        for (ItemEntity drop : drops) {
            ItemStack stack = drop.getItem();
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (key == null || !CORE_MOD_ID.equals(key.getNamespace())) {
                continue;
            }

            String path = key.getPath();
            for (MentorTentProfile profile : MentorTentProfiles.CAMP_MENTORS) {
                if (path.equals(profile.mentorId() + "_tent_kit")) {
                    return Optional.of(profile);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Takes the first profile in list order with a matching mentor camped in the broken tent; each
     * check floods the tent again.
     */
    private static Optional<MentorTentProfile> profileFromNearbyMentor(ServerLevel level, BlockPos center) {
        for (MentorTentProfile profile : MentorTentProfiles.CAMP_MENTORS) {
            if (hasNearbyMentor(level, center, profile)) {
                return Optional.of(profile);
            }
        }
        return Optional.empty();
    }

    private static boolean hasNearbyMentor(ServerLevel level, BlockPos center, MentorTentProfile profile) {
        // Inflating the one-block box by 96 covers 96 blocks each way from the centre block. Only a
        // mentor camped in the broken tent counts: the tent around its camp bed is this one.
        AABB area = new AABB(center).inflate(MENTOR_SCAN_RADIUS);
        Set<BlockPos> brokenTent = collectConnectedTentBlocks(level, center, center);
        return !level.getEntities((Entity) null, area, entity -> matchesMentor(entity, profile)
                && campTent(level, entity).stream().anyMatch(brokenTent::contains)).isEmpty();
    }

    /**
     * The tent blocks around a mentor's camp bed, as the settlement clears them; none for a mob
     * without a camp.
     */
    private static Set<BlockPos> campTent(ServerLevel level, Entity entity) {
        MentorRecord record = MentorRegistry.find(entity);
        return record == null || !record.hasCamp ? Set.of()
                : DaisySettlementHandler.collectTentFootprintBlocksUncached(level, BlockPos.of(record.camp), null);
    }

    /**
     * removeBlock does not spawn the removed blocks' drops, so the kit is the only item left
     * behind.
     */
    private static void removeTentBlocks(ServerLevel level, BlockPos originalBreakPos, ResolvedTent tent) {
        for (BlockPos pos : collectConnectedTentBlocks(level, originalBreakPos, tent.corePos())) {
            if (level.isLoaded(pos) && isSimplyTentBlock(level.getBlockState(pos))) {
                level.removeBlock(pos, false);
            }
        }
    }

    /**
     * Breadth-first fill across the six face neighbours, seeded from both positions. Only tent
     * blocks are kept and expanded. It stops when the queue empties or the kit's block limit is
     * reached. Positions over 32 blocks from the break by Manhattan distance are skipped even when
     * connected, e.g. one 20 east, 10 up and 3 south (33).
     */
    private static Set<BlockPos> collectConnectedTentBlocks(ServerLevel level, BlockPos originalBreakPos, BlockPos corePos) {
        Set<BlockPos> tentBlocks = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Seeding with the neighbours lets the fill start even when the broken position itself no
        // longer holds a tent block.
        seedTentSearch(level, originalBreakPos, queue);
        if (!corePos.equals(originalBreakPos)) {
            seedTentSearch(level, corePos, queue);
        }

        Set<BlockPos> visited = new HashSet<>();
        while (!queue.isEmpty() && tentBlocks.size() < MentorTentKitItem.CONNECTED_TENT_BLOCK_LIMIT) {
            BlockPos pos = queue.removeFirst();
            // A position reached from two sides is queued twice, but the visited set means it is
            // handled once.
            if (!visited.add(pos) || pos.distManhattan(originalBreakPos) > 32) {
                continue;
            }

            if (isSimplyTentBlock(level.getBlockState(pos))) {
                tentBlocks.add(pos);
                for (Direction direction : Direction.values()) {
                    queue.add(pos.relative(direction));
                }
            }
        }
        return tentBlocks;
    }

    private static void seedTentSearch(ServerLevel level, BlockPos center, ArrayDeque<BlockPos> queue) {
        if (isSimplyTentBlock(level.getBlockState(center))) {
            queue.add(center.immutable());
        }
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = center.relative(direction);
            if (isSimplyTentBlock(level.getBlockState(neighbor))) {
                queue.add(neighbor.immutable());
            }
        }
    }

    /**
     * Clears only beds of exactly the profile's bed block, in a 17 by 8 by 17 box around the core.
     */
    private static void removeNearbyBeds(ServerLevel level, BlockPos corePos, MentorTentProfile profile) {
        Block bed = profile.bedBlock().get();
        for (BlockPos candidate : BlockPos.betweenClosed(corePos.offset(-BED_SCAN_RADIUS, -3, -BED_SCAN_RADIUS),
                corePos.offset(BED_SCAN_RADIUS, 4, BED_SCAN_RADIUS))) {
            BlockPos pos = candidate.immutable();
            BlockState state = level.getBlockState(pos);
            if (!(state.getBlock() instanceof BedBlock) || state.getBlock() != bed) {
                continue;
            }
            // A partner half cleared here is no longer a bed when the scan reaches it, so it is
            // skipped.
            removeBed(level, pos, state);
        }
    }

    /**
     * A foot's head lies one step toward its facing. A foot at (0, 64, 0) facing north pairs with
     * a head at (0, 64, -1). The partner goes only if it still holds the same bed block.
     */
    private static void removeBed(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        BedPart part = state.getValue(BedBlock.PART);
        BlockPos otherPos = part == BedPart.FOOT ? pos.relative(facing) : pos.relative(facing.getOpposite());
        Block bedBlock = state.getBlock();

        level.removeBlock(pos, false);
        if (level.getBlockState(otherPos).getBlock() == bedBlock) {
            level.removeBlock(otherPos, false);
        }
    }

    /**
     * Only the mentor whose camp bed lay in the box removeNearbyBeds clears around the core goes;
     * the profile's mentors camped elsewhere stay.
     */
    private static void despawnNearbyMentor(ServerLevel level, BlockPos center, MentorTentProfile profile) {
        AABB area = new AABB(center).inflate(MENTOR_SCAN_RADIUS);
        for (Entity entity : level.getEntities((Entity) null, area,
                candidate -> matchesMentor(candidate, profile) && campedNear(candidate, center))) {
            entity.discard();
        }
    }

    /**
     * Passes when the camp is within 8 on X and Z and from 3 below to 4 above the core. With the
     * core at (100, 64, 200), a camp at (107, 66, 193) counts; one at (109, 64, 200) does not. No
     * record or no camp never counts.
     */
    private static boolean campedNear(Entity entity, BlockPos corePos) {
        MentorRecord record = MentorRegistry.find(entity);
        BlockPos camp = record == null || !record.hasCamp ? null : BlockPos.of(record.camp);
        return camp != null && Math.abs(camp.getX() - corePos.getX()) <= BED_SCAN_RADIUS
                && Math.abs(camp.getZ() - corePos.getZ()) <= BED_SCAN_RADIUS
                && camp.getY() >= corePos.getY() - 3 && camp.getY() <= corePos.getY() + 4;
    }

    /**
     * The entity type id must equal the profile's. Then the lowercased, trimmed name must contain
     * the display name or mentor id, so "Ada the Smith" matches "Ada".
     */
    private static boolean matchesMentor(Entity entity, MentorTentProfile profile) {
        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (type == null || !type.equals(profile.entityType())) {
            return false;
        }

        String name = normalize(entity.getName().getString());
        String displayName = normalize(profile.displayName());
        String mentorId = normalize(profile.mentorId());
        return name.equals(displayName)
                || name.contains(displayName)
                || name.equals(mentorId)
                || name.contains(mentorId);
    }

    /**
     * ITEM.get yields the registry's default item for an unknown id, so the key is read back. Only
     * a true round trip to the kit id gives a stack.
     */
    private static ItemStack createTentKitDrop(MentorTentProfile profile) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(CORE_MOD_ID, profile.mentorId() + "_tent_kit");
        Item item = BuiltInRegistries.ITEM.get(id);
        ResourceLocation resolvedId = BuiltInRegistries.ITEM.getKey(item);
        return resolvedId != null && resolvedId.equals(id)
                ? new ItemStack(item)
                : ItemStack.EMPTY;
    }

    /**
     * Any block in the tents namespace counts; which tent it belongs to comes from the connected
     * search.
     */
    private static boolean isSimplyTentBlock(BlockState state) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return key != null && SIMPLY_TENTS_MOD_ID.equals(key.getNamespace());
    }

    private static String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).trim();
    }

    private record ResolvedTent(MentorTentProfile profile, BlockPos corePos) {
    }
}
