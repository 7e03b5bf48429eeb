/*
 * Server-side handling of mentor book requests. authorized gates every request on entity,
 * distance, sight and colony or owner permissions, and manages adds a stricter check. refresh
 * assembles the mentor's state into NBT and sends it as a BookContextPayload. handle runs client
 * actions on the server thread, rate-limited per player through the LAST map and dispatched by
 * numeric action code.
 */
package com.obtarel.mentorbook;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.npcresearchbridge.config.MentorConfig;
import com.obtarel.npcresearchbridge.config.ResearchConfig;
import com.obtarel.npcresearchbridge.ftb.FtbResearchBridge;
import com.obtarel.npcresearchbridge.network.SubmitResearchPayload;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import de.markusbordihn.easynpc.entity.easynpc.data.OwnerDataCapable;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server-authoritative mentor context, review, movement and management actions. */
public final class BookService {
    /**
     * Game time of each player's last rate-limited action; weak keys let disconnected player
     * objects be collected.
     */
    private static final Map<ServerPlayer, Long> LAST = new WeakHashMap<>();

    public static void clear() {
        LAST.clear();
    }

    /**
     * Requires a live mob registered as a mentor, a live non-spectator player within 8 blocks (64
     * squared) and line of sight. Citizens also need citizen data plus op level 2 or ACCESS_HUTS,
     * and other NPCs owned by another player are rejected unless the player is an op.
     */
    public static boolean authorized(ServerPlayer player, int entityId) {
        Entity found = player.serverLevel().getEntity(entityId);
        if (!(found instanceof Mob mob) || !mob.isAlive() || player.isSpectator() || !player.isAlive()) return false;
        MentorRecord record = MentorRegistry.find(mob);
        if (record == null || player.distanceToSqr(mob) > 64.0D || !player.hasLineOfSight(mob)) return false;
        if (mob instanceof AbstractEntityCitizen citizen) {
            ICitizenData data = citizen.getCitizenData();
            return data != null && (player.hasPermissions(2)
                    || data.getColony().getPermissions().hasPermission(player, Action.ACCESS_HUTS));
        }
        if (mob instanceof OwnerDataCapable owned && owned.hasNPCOwner() && !owned.isNPCOwner(player) && !player.hasPermissions(2)) {
            return false;
        }
        return true;
    }

    /**
     * Runs authorized first, so for citizens getCitizenData() was already checked non-null there.
     */
    public static boolean manages(ServerPlayer player, Mob mob) {
        if (!authorized(player, mob.getId())) return false;
        if (player.hasPermissions(2)) return true;
        if (mob instanceof AbstractEntityCitizen citizen) {
            return citizen.getCitizenData().getColony().getPermissions().hasPermission(player, Action.MANAGE_HUTS);
        }
        // Not null here, because authorized returned true only after finding a record for this
        // mob.
        MentorRecord record = MentorRegistry.find(mob);
        return record.owner == null || record.owner.equals(player.getUUID());
    }

    public static void refresh(ServerPlayer player, int entityId, boolean open) {
        if (!authorized(player, entityId)) return;
        // Safe cast: authorized has just confirmed that this id resolves to a Mob.
        Mob mob = (Mob) player.serverLevel().getEntity(entityId);
        MentorRecord record = MentorRegistry.find(mob);
        CompoundTag data = new CompoundTag();
        data.putString("Npc", record.npcId);
        data.putString("Name", mob.getName().getString());
        data.putString("Phase", record.phase);
        data.putString("Problem", record.problem);
        data.putBoolean("Manage", manages(player, mob));
        data.putFloat("Health", mob.getHealth());
        data.putFloat("MaxHealth", mob.getMaxHealth());
        data.putLong("Camp", record.camp);
        data.putBoolean("HasCamp", record.hasCamp);
        data.putLong("Home", record.home);
        data.putBoolean("HasHome", record.hasHome);
        data.putString("Hut", MentorRegistry.profile(record.npcId).hutBlockId());
        if (mob instanceof AbstractEntityCitizen citizen && citizen.getCitizenData() != null) {
            data.putInt("Colony", citizen.getCitizenData().getColony().getID());
            data.putInt("Citizen", citizen.getCitizenData().getId());
        }
        DaisySettlementHandler.bookDescribe(mob, data);
        // what this player has heard from this mentor
        data.put("Heard", MentorMemories.get(player).forMentor(record));
        MentorSocial.reading(mob);
        data.putBoolean("CampMemory", record.hasCamp && record.settled());
        MentorLegacy.addDialogue(data, player, mob);
        // The context is sent before the research screen is opened for the same npc.
        PacketDistributor.sendToPlayer(player, new BookContextPayload(entityId, open, data));
        FtbResearchBridge.openResearch(player, record.npcId, "");
    }

    public static void handle(BookActionPayload payload, IPayloadContext context) {
        // The work is queued onto the server thread, so entity and world access below do not run
        // on the network thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player) || !authorized(player, payload.entityId())) return;
            Mob mob = (Mob) player.serverLevel().getEntity(payload.entityId());
            MentorRecord record = MentorRegistry.find(mob);
            if (payload.action() == 11) {
                // reading acknowledgement; not rate-limited
                MentorSocial.reading(mob);
                return;
            }
            long now = player.serverLevel().getGameTime();
            // For example, with the last action at 100 and now at 103, the gap of 3 is below 4 and
            // the action is dropped. The -100 default lets a player's first action pass.
            if (now - LAST.getOrDefault(player, -100L) < 4L) return; // at most one action per 4 game ticks
            LAST.put(player, now);
            // only migration is allowed while the record is pending or the mentor is its own source
            if ((record.pending() || mob.getUUID().equals(record.source)) && payload.action() != 10) return;
            // Submits research for the first active entry whose quest id matches the payload's
            // questId, ignoring case; nothing happens if there is no config or no match.
            if (payload.action() == 1) {
                Optional<MentorConfig> config = ResearchConfig.loadMentor(record.npcId);
                if (config.isPresent()) {
                    config.get().activeEntries().stream()
                            .filter(candidate -> candidate.ftb_quest_id.equalsIgnoreCase(payload.questId()))
                            .findFirst()
                            .ifPresent(entry -> FtbResearchBridge.submitResearch(player,
                                    new SubmitResearchPayload(record.npcId, entry.research_id, entry.ftb_quest_id)));
                }
            } else if (payload.action() == 5 && mob instanceof AbstractEntityCitizen citizen) {
                MovementService.send(player, citizen);
            } else if (payload.action() == 6 && manages(player, mob)) {
                // Citizens are moved through MovementService, and any other mentor goes through
                // MentorLegacy with the same choice value.
                if (mob instanceof AbstractEntityCitizen) MovementService.order(player, mob.getId(), payload.choice());
                else MentorLegacy.order(player, mob, payload.choice());
            } else if (payload.action() == 7) {
                MentorLegacy.openShop(player, mob);
            } else if (payload.action() == 8 && manages(player, mob)) {
                MentorLegacy.openInventory(player, mob);
            } else if (payload.action() == 9) {
                MentorLegacy.dialogue(player, mob, payload.choice());
            } else if (payload.action() == 10 && manages(player, mob)) {
                MentorMigration.request(player, mob);
            } else if (payload.action() == 12 || payload.action() == 13) {
                // Code 13 passes true and code 12 passes false. An unknown code does nothing, but
                // it still uses up the player's rate-limit slot.
                MentorLegacy.recall(player, mob, payload.action() == 13);
            }
        });
    }
}
