/*
 * Moves a managed Easy NPC into a MineColonies citizen through a phase machine stored in
 * MentorRecord.phase, in the order CAMP, PREPARED, ALLOCATED, INVENTORY_PLANNED, TRANSFERRED,
 * COMMITTING and SETTLED. request first checks the player, mob, colony, workshop and housing, then
 * runs only the phases not yet reached. Each finished phase is written by checkpoint, so a later
 * request resumes where a failed one stopped. Any failure is logged and recorded through pending,
 * and the source mob is kept. recoverSource deletes a source mob that is still present after its
 * record settled.
 */
package com.obtarel.mentorbook;

import com.obtarel.createechoescore.CreateEchoesCore;
import com.obtarel.createechoescore.content.mentor.MentorTentProfile;
import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.IBuildingWorker;
import com.minecolonies.api.colony.buildings.modules.IAssignsCitizen;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.inventory.InventoryCitizen;

import de.markusbordihn.easynpc.api.handler.EasyNPCEntityHandler;
import de.markusbordihn.easynpc.entity.easynpc.EasyNPC;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

/** One-way, crash-resumable Easy NPC to MineColonies handoff. */
public final class MentorMigration {
    /**
     * Repeated calls are expected; a pending record skips the idle checks below and may only use
     * the building already stored in record.workplace.
     */
    public static void request(ServerPlayer player, Mob mob) {
        var record = MentorRegistry.find(mob);
        // Returns silently when the mob has no record, is already settled, is not an Easy NPC, or
        // BookService.manages refuses the player.
        if (record == null || record.settled() || !(mob instanceof EasyNPC npc) || !BookService.manages(player, mob)) return;
        // Riding, carrying, sleeping, burning, a nonzero moveMode or MentorLegacy.busy block only
        // a fresh CAMP record, so a resumed migration is not stopped by them.
        if (!record.pending() && (mob.isPassenger() || mob.isVehicle() || mob.isSleeping()
            || mob.isOnFire() || record.moveMode != 0 || MentorLegacy.busy(mob))) {
            pending(player, mob, record, "echoes.book.settle.available"); return;
        }
        var level = player.serverLevel();
        // The colony is looked up at the mob's position, not the player's.
        var colony = IMinecoloniesAPI.getInstance().getColonyManager().getColonyByPosFromWorld(level, mob.blockPosition());
        // Players with permission level 2 pass without the colony's MANAGE_HUTS permission.
        if (colony == null || (!player.hasPermissions(2) && !colony.getPermissions().hasPermission(player, Action.MANAGE_HUTS))) {
            pending(player, mob, record, "echoes.book.settle.colony"); return;
        }
        // Candidates must be built, not awaiting construction, within 32 blocks and matching the
        // profile; distSqr is compared with 1024, so a building 30 blocks away gives 900 and
        // passes, while 33 blocks gives 1089 and fails.
        var profile = MentorRegistry.profile(record.npcId);
        var matches = colony.getServerBuildingManager().getBuildings().values().stream()
            .filter(building -> building.isBuilt() && !building.isPendingConstruction()
                && building.getPosition().distSqr(mob.blockPosition()) <= 32 * 32)
            .filter(building -> matches(level, building, profile))
            .filter(building -> !record.pending() || building.getPosition().asLong() == record.workplace).toList();
        // Zero or several candidates are both refused, so the destination is never chosen by
        // chance.
        if (matches.size() != 1) { pending(player, mob, record, "echoes.book.settle.workshop"); return; }
        var building = matches.getFirst();
        // A worker building counts as occupied when any assigned citizen has an id other than
        // record.citizenId, so a resumed migration is not blocked by its own citizen.
        if (building instanceof IBuildingWorker && building.getAllAssignedCitizen().stream().anyMatch(
            citizen -> citizen.getId() != record.citizenId)) {
            pending(player, mob, record, "echoes.book.settle.occupied"); return;
        }
        var colonyCitizens = colony.getCitizenManager();
        var home = colony.getServerBuildingManager().getHouseWithSpareBed();
        // Housing is checked only before a citizen is allocated; later attempts reuse the
        // allocated citizen.
        if (record.citizenId == 0 && (colonyCitizens.getCurrentCitizenCount() >= colonyCitizens.getMaxCitizens() || home == null)) {
            pending(player, mob, record, "echoes.book.settle.housing"); return;
        }
        try {
            // CAMP only: saves the full mob NBT and the item image, fixes the source UUID, keeps
            // an existing owner, and pins colony and workplace before the PREPARED checkpoint.
            if (record.phase.equals("CAMP")) {
                var archive = new CompoundTag(); if (!mob.save(archive)) throw new IllegalStateException("Source cannot be archived");
                record.legacy = archive; record.sourceItems = items(mob, record);
                record.source = mob.getUUID(); record.owner = record.owner == null ? player.getUUID() : record.owner;
                record.colonyId = colony.getID(); record.workplace = building.getPosition().asLong(); record.phase = "PREPARED"; checkpoint(level, record, "prepared");
            }
            // Applied on every attempt, resumed ones included, so the source cannot move or be
            // harmed while the migration runs.
            freeze(mob);
            // A resumed attempt must resolve to the same colony and building that were fixed at
            // PREPARED.
            if (record.colonyId != colony.getID() || record.workplace != building.getPosition().asLong())
                throw new IllegalStateException("Migration destination changed");
            // The mob's current equipment and camp items must still match the image taken at
            // PREPARED.
            MentorTransferGuard.requireImage(items(mob, record), record.sourceItems, "Source inventory");
            ICitizenData data;
            if (record.citizenId == 0) {
                // The new citizen starts paused, and the ALLOCATED checkpoint follows at once, so
                // after a crash the else branch reuses this id rather than creating a second
                // citizen.
                data = colonyCitizens.createAndRegisterCivilianData(); data.setPaused(true); record.citizenId = data.getId();
                record.citizenBefore = (CompoundTag) data.serializeNBT(level.registryAccess()); record.oldName = data.getName(); record.oldFemale = data.isFemale();
                record.phase = "ALLOCATED"; MentorIndex.get(level).put(record); colony.markDirty(); checkpoint(level, record, "allocated");
            } else {
                data = colonyCitizens.getCivilian(record.citizenId);
                if (data == null) throw new IllegalStateException("Allocated citizen missing; recovery required, allocation will not be repeated");
                data.setPaused(true);
            }
            // Live inventory as it stands now, before any items are moved in this attempt.
            var beforeInventory = new CompoundTag(); data.getInventory().write(level.registryAccess(), beforeInventory);
            if (record.phase.equals("ALLOCATED")) {
                // Dry run on a scratch inventory: the real citizen inventory is not touched until
                // every stack fits.
                var candidate = new InventoryCitizen(data.getName(), false); candidate.read(level.registryAccess(), beforeInventory);
                var stacks = new ArrayList<ItemStack>();
                // Equipment entries hold the stack under "Stack", while camp entries are stacks
                // themselves; a stack that fails to parse is left out.
                for (var item : record.sourceItems.getList("Equipment", Tag.TAG_COMPOUND))
                    ItemStack.parse(level.registryAccess(), ((CompoundTag) item).getCompound("Stack")).ifPresent(stacks::add);
                for (var item : record.sourceItems.getCompound("Camp").getList("CampItems", Tag.TAG_COMPOUND))
                    ItemStack.parse(level.registryAccess(), item).ifPresent(stacks::add);
                for (var stack : stacks) {
                    var remainder = stack.copy();
                    // The remainder carries over from slot to slot; for example, 64 items into a
                    // slot with room for 40 leave 24 for the next slot.
                    for (var slot = 0; slot < candidate.getSlots() && !remainder.isEmpty(); slot++) remainder = candidate.insertItem(slot, remainder, false);
                    if (!remainder.isEmpty()) throw new IllegalStateException("Inventory capacity is insufficient");
                }
                // The planned before and after images are persisted so a resume applies the same
                // result.
                record.inventoryBefore = beforeInventory; record.inventoryAfter = new CompoundTag(); candidate.write(level.registryAccess(), record.inventoryAfter);
                record.phase = "INVENTORY_PLANNED"; checkpoint(level, record, "inventory-planned");
            }
            if (record.phase.equals("INVENTORY_PLANNED")) {
                // MentorTransferGuard.needsCopy decides from the live inventory and both planned
                // images whether the after-image must still be written; either way the result is
                // checked against it next.
                if (MentorTransferGuard.needsCopy(beforeInventory, record.inventoryBefore, record.inventoryAfter))
                    data.getInventory().read(level.registryAccess(), record.inventoryAfter);
                var transferred = new CompoundTag(); data.getInventory().write(level.registryAccess(), transferred);
                MentorTransferGuard.requireImage(transferred, record.inventoryAfter, "Transferred inventory");
                // The gender flag passed is whether the profile's entity type path contains
                // "slim".
                data.setName(profile.displayName()); data.setGender(profile.entityType().getPath().contains("slim"));
                // The citizen is assigned only when it does not already work there, so a resume
                // does not assign it twice.
                if (building instanceof IBuildingWorker worker && data.getWorkBuilding() != building && !worker.assignCitizen(data))
                    throw new IllegalStateException("Work assignment refused");
                if (data.getHomeBuilding() == null) {
                    // home comes from the gate above and may be null on a resume, because the
                    // housing check runs only when citizenId is 0.
                    if (home == null) throw new IllegalStateException("Housing is no longer available");
                    var houseModule = home.getModule(IAssignsCitizen.class);
                    if (houseModule == null || !houseModule.assignCitizen(data)) throw new IllegalStateException("Home assignment refused");
                }
                data.markDirty(0); colony.markDirty(); record.citizenAfter = (CompoundTag) data.serializeNBT(level.registryAccess());
                record.phase = "TRANSFERRED"; checkpoint(level, record, "transferred");
            }
            colonyCitizens.spawnOrCreateCitizen(data, level, mob.blockPosition());
            // The entity must exist right after spawning; otherwise the attempt pauses and a later
            // request retries from TRANSFERRED.
            var citizen = data.getEntity().orElseThrow(() -> new IllegalStateException("Citizen entity not yet available"));
            // Tags the citizen entity with the record identity so it can be traced back to this
            // record.
            citizen.getPersistentData().putUUID("EchoesMentorIdentity", record.identity); record.entity = citizen.getUUID();
            var citizenInventory = new CompoundTag(); data.getInventory().write(level.registryAccess(), citizenInventory);
            MentorTransferGuard.requireImage(citizenInventory, record.inventoryAfter, "Target inventory before retirement");
            record.phase = "COMMITTING"; record.problem = ""; record.hasHome = data.getHomeBuilding() != null;
            if (record.hasHome) record.home = data.getHomeBuilding().getPosition().asLong();
            MentorIndex.get(level).put(record); colony.markDirty(); checkpoint(level, record, "committing");
            // The whole server is saved between the COMMITTING and SETTLED checkpoints, before the
            // source is deleted.
            level.getServer().saveEverything(false, true, false); record.phase = "SETTLED"; checkpoint(level, record, "settled");
            MentorRegistry.converted(mob, citizen, record);
            // If deletion is refused, the record is already SETTLED, so request returns early next
            // time and recoverSource deals with the leftover mob.
            if (!EasyNPCEntityHandler.delete(npc)) throw new IllegalStateException("Source retirement refused");
            citizen.setNoAi(false); citizen.setInvulnerable(false); data.setPaused(false); data.markDirty(0);
            // The camp inventory is cleared because its items now sit in the citizen's inventory.
            record.campInventory = new CompoundTag(); record.setDirty(); level.getServer().saveEverything(false, true, false);
            MentorSocial.event(citizen, "settled"); BookService.refresh(player, citizen.getId(), true);
        } catch (Exception error) {
            CreateEchoesCore.LOGGER.error("Mentor migration {} paused at {}. Source and journal retained.",
                record.identity, record.phase, error);
            pending(player, mob, record, "echoes.book.settle.recovery");
        }
    }

    /**
     * Handles a source mob still present after its record settled. If the colony citizen exists
     * and the index maps that slot to this identity, the source is deleted, and the citizen is
     * unpaused once the deletion succeeds. Otherwise it stays frozen and flagged.
     */
    public static void recoverSource(Mob mob, MentorRecord record) {
        // Acts only for a settled record whose source UUID is this mob, when the mob is an Easy
        // NPC on a server level.
        if (!record.settled() || !mob.getUUID().equals(record.source) || !(mob instanceof EasyNPC npc)
            || !(mob.level() instanceof ServerLevel level)) return;
        var colony = IColonyManager.getInstance().getColonyByWorld(record.colonyId, level);
        var data = colony == null ? null : colony.getCitizenManager().getCivilian(record.citizenId);
        // The index must map this dimension, colony and citizen slot back to this record's
        // identity; otherwise the mob is frozen and flagged.
        if (data != null && record.identity.equals(MentorIndex.get(level).find(
            record.dimension, record.colonyId, record.citizenId))) {
            if (EasyNPCEntityHandler.delete(npc)) { data.setPaused(false); data.markDirty(0); }
        } else {
            freeze(mob); record.problem = "echoes.book.settle.recovery"; record.setDirty();
        }
    }

    public static boolean matches(ServerLevel level, IBuilding building, MentorTentProfile profile) {
        // A non-blank hutBlockId matches by the hut block's id in the elsatec_core
        // namespace. Otherwise the building type decides.
        if (!profile.hutBlockId().isBlank()) {
            var id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(building.getPosition()).getBlock());
            return id.getNamespace().equals("elsatec_core") && id.getPath().equals(profile.hutBlockId());
        }
        return building.getBuildingType() == profile.buildingEntry().get();
    }

    /**
     * Builds the item image compared by MentorTransferGuard: an "Equipment" list with slot name
     * and saved stack for each non-empty slot, plus a copy of campInventory under "Camp".
     */
    public static CompoundTag items(Mob mob, MentorRecord record) {
        var tag = new CompoundTag(); var equipment = new ListTag();
        for (var slot : EquipmentSlot.values()) {
            var stack = mob.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            var value = new CompoundTag(); value.putString("Slot", slot.getName());
            value.put("Stack", stack.save(mob.registryAccess())); equipment.add(value);
        }
        tag.put("Equipment", equipment); tag.put("Camp", record.campInventory.copy()); return tag;
    }

    /**
     * Stops pathing, disables AI and makes the mob invulnerable; nothing here reverses it on the
     * source.
     */
    public static void freeze(Mob mob) {
        mob.getNavigation().stop(); mob.setNoAi(true); mob.setInvulnerable(true);
    }

    /**
     * Stores the translation key as the record's problem, shows it in chat rather than the action
     * bar, and refreshes the player's book view.
     */
    private static void pending(ServerPlayer player, Mob mob, MentorRecord record, String problem) {
        record.problem = problem; record.setDirty(); player.displayClientMessage(Component.translatable(problem), false);
        BookService.refresh(player, mob.getId(), false);
    }

    /**
     * Each call writes a new file named from identity, label and a random UUID, so earlier
     * checkpoints are never overwritten.
     */
    private static void checkpoint(ServerLevel level, MentorRecord record, String label) throws IOException {
        var directory = level.getServer().getWorldPath(LevelResource.ROOT)
            .resolve("data/echoes_mentor_backups");
        Files.createDirectories(directory);
        var tag = record.save(new CompoundTag(), level.registryAccess());
        var colony = IColonyManager.getInstance().getColonyByWorld(record.colonyId, level);
        // A snapshot of the colony is stored beside the record, when the colony exists, for
        // recovery.
        if (colony != null) tag.put("ColonyRecovery", colony.write(new CompoundTag(), level.registryAccess()));
        var temporary = Files.createTempFile(directory, record.identity + "-", ".tmp");
        NbtIo.writeCompressed(tag, temporary);
        // The temp file is forced to disk and then moved atomically, so a crash never leaves a
        // partial file under the final name; ATOMIC_MOVE throws if the file system cannot do this.
        try (var channel = FileChannel.open(temporary, StandardOpenOption.WRITE)) { channel.force(true); }
        Files.move(temporary, directory.resolve(record.identity + "-" + label + "-"
            + UUID.randomUUID() + ".nbt"), StandardCopyOption.ATOMIC_MOVE);
        // The overworld's saved data is flushed right away, so the new phase is on disk before the
        // migration continues.
        record.setDirty(); level.getServer().overworld().getDataStorage().save();
    }
}
