/*
 * Holds one Easy NPC's persistent state as SavedData: its identity and placement, its migration
 * phase and images, its move state, camp contents and any problem key. The phase string decides
 * how the record is treated: CAMP means untouched, SETTLED means finished, and any other value
 * means a migration is in progress. load and save use the same keys; a null UUID is left out when
 * written and comes back as null.
 */
package com.obtarel.mentorbook;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Source of truth for every Easy NPC tent and its optional colony resident. */
public final class MentorRecord extends SavedData {
    /**
     * New records use the no-arg constructor, saved ones use load, and no data-fix type is given.
     */
    public static final Factory<MentorRecord> FACTORY = new Factory<>(
        MentorRecord::new, MentorRecord::load, null);
    /**
     * identity names the checkpoint backup files and is the value looked up in MentorIndex.
     */
    public UUID identity; public String npcId = ""; public String dimension = "";
    public UUID entity; public UUID owner; public int colonyId; public int citizenId;
    public boolean active = true; public String phase = "CAMP";
    public UUID source; public CompoundTag legacy = new CompoundTag();
    public CompoundTag citizenBefore = new CompoundTag(); public CompoundTag inventoryBefore = new CompoundTag();
    public CompoundTag inventoryAfter = new CompoundTag(); public CompoundTag citizenAfter = new CompoundTag();
    /**
     * workplace and home hold BlockPos values packed with asLong; home is meaningful only when
     * hasHome is true.
     */
    public String oldName = ""; public boolean oldFemale; public long workplace; public long home;
    /**
     * moveMode is kept between 0 and 2 on load, and MentorMigration treats any nonzero value as
     * busy.
     */
    public boolean hasHome; public int moveMode; public UUID moveOwner;
    public long moveAnchor; public boolean movePreviousPaused;
    public CompoundTag campInventory = new CompoundTag();
    public String problem = "";
    public CompoundTag sourceItems = new CompoundTag(); public long camp; public boolean hasCamp;
    public CompoundTag narrative = new CompoundTag();

    public boolean settled() { return phase.equals("SETTLED"); }
    /**
     * Any phase other than CAMP or SETTLED counts as pending, including an unknown string read
     * from a tag.
     */
    public boolean pending() { return !phase.equals("CAMP") && !settled(); }
    /**
     * Only an active, settled record in the same dimension, colony and citizen slot matches.
     */
    public boolean matches(String world, int colony, int citizen) {
        return active && settled() && dimension.equals(world) && colonyId == colony && citizenId == citizen;
    }

    public static MentorRecord load(CompoundTag tag, HolderLookup.Provider access) {
        var record = new MentorRecord(); record.npcId = tag.getString("Npc");
        record.dimension = tag.getString("Dimension"); record.phase = tag.getString("Phase");
        // A missing or blank phase starts as CAMP, so a tag without one is treated as untouched.
        if (record.phase.isBlank()) record.phase = "CAMP";
        record.identity = uuid(tag, "Identity"); record.entity = uuid(tag, "Entity"); record.owner = uuid(tag, "Owner");
        record.colonyId = tag.getInt("Colony"); record.citizenId = tag.getInt("Citizen");
        // Compound tags are copied here and in save, so the record and the tag never share mutable
        // tags.
        record.source = uuid(tag, "Source"); record.legacy = tag.getCompound("Legacy").copy();
        record.citizenBefore = tag.getCompound("CitizenBefore").copy();
        record.inventoryBefore = tag.getCompound("InventoryBefore").copy();
        record.inventoryAfter = tag.getCompound("InventoryAfter").copy();
        record.citizenAfter = tag.getCompound("CitizenAfter").copy();
        record.oldName = tag.getString("OldName"); record.oldFemale = tag.getBoolean("OldFemale");
        record.workplace = tag.getLong("Workplace"); record.home = tag.getLong("Home");
        record.hasHome = tag.getBoolean("HasHome");
        // Out-of-range values are clamped; for example, 5 loads as 2 and -1 as 0.
        record.moveMode = Math.clamp(tag.getInt("MoveMode"), 0, 2);
        record.moveOwner = uuid(tag, "MoveOwner"); record.moveAnchor = tag.getLong("MoveAnchor");
        // Stored under "PreviousPaused", not the field name; save uses the same key.
        record.movePreviousPaused = tag.getBoolean("PreviousPaused");
        record.campInventory = tag.getCompound("CampInventory").copy();
        record.camp = tag.getLong("Camp"); record.hasCamp = tag.getBoolean("HasCamp");
        record.problem = tag.getString("Problem");
        record.sourceItems = tag.getCompound("SourceItems").copy();
        record.narrative = tag.getCompound("Narrative").copy();
        return record;
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider access) {
        tag.putInt("Version", 2); tag.putString("Npc", npcId); tag.putString("Dimension", dimension);
        tag.putString("Phase", phase); put(tag, "Identity", identity); put(tag, "Entity", entity);
        put(tag, "Owner", owner); put(tag, "Source", source); tag.putInt("Colony", colonyId);
        tag.putInt("Citizen", citizenId); tag.put("Legacy", legacy.copy());
        tag.put("CitizenBefore", citizenBefore.copy()); tag.put("InventoryBefore", inventoryBefore.copy());
        tag.put("InventoryAfter", inventoryAfter.copy()); tag.put("CitizenAfter", citizenAfter.copy());
        tag.putString("OldName", oldName); tag.putBoolean("OldFemale", oldFemale);
        tag.putLong("Workplace", workplace); tag.putLong("Home", home); tag.putBoolean("HasHome", hasHome);
        tag.putInt("MoveMode", moveMode); put(tag, "MoveOwner", moveOwner);
        tag.putLong("MoveAnchor", moveAnchor); tag.putBoolean("PreviousPaused", movePreviousPaused);
        tag.put("CampInventory", campInventory.copy());
        tag.putLong("Camp", camp); tag.putBoolean("HasCamp", hasCamp); tag.putString("Problem", problem);
        tag.put("SourceItems", sourceItems.copy());
        tag.put("Narrative", narrative.copy());
        return tag;
    }

    /**
     * An absent key yields null, which put then skips, so a null value round-trips.
     */
    private static UUID uuid(CompoundTag tag, String key) { return tag.hasUUID(key) ? tag.getUUID(key) : null; }
    private static void put(CompoundTag tag, String key, UUID id) { if (id != null) tag.putUUID(key, id); }
}
