/*
 * Keeps a saved, world-wide index from colony citizens and workplaces to mentor identities. Both
 * maps live in one SavedData attached to the overworld, whatever level is passed to get; put
 * writes both entries and marks the data dirty so it is saved.
 */
package com.obtarel.mentorbook;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class MentorIndex extends SavedData {
    private CompoundTag bindings = new CompoundTag();
    private CompoundTag workplaces = new CompoundTag();

    public static final Factory<MentorIndex> FACTORY = new Factory<>(MentorIndex::new, (tag, provider) -> {
        MentorIndex index = new MentorIndex();
        // A missing tag loads as an empty compound, so a save without this data starts with empty
        // maps.
        index.bindings = tag.getCompound("Bindings").copy();
        index.workplaces = tag.getCompound("Workplaces").copy();
        return index;
    }, null);

    public static MentorIndex get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(FACTORY, "echoes_mentor_index");
    }

    private static String key(String dimension, int colony, int citizen) {
        // For example dimension "minecraft:overworld", colony 3 and citizen 12 give the key
        // "minecraft:overworld/3/12".
        return dimension + "/" + colony + "/" + citizen;
    }

    public UUID find(String dimension, int colony, int citizen) {
        String key = key(dimension, colony, citizen);
        return bindings.hasUUID(key) ? bindings.getUUID(key) : null;
    }

    public boolean claimed(String dimension, long workplace) {
        return workplaces.hasUUID(dimension + "/" + workplace);
    }

    public void put(MentorRecord record) {
        bindings.putUUID(key(record.dimension, record.colonyId, record.citizenId), record.identity);
        // An existing entry for the same citizen or workplace is overwritten, so the latest record
        // wins.
        workplaces.putUUID(record.dimension + "/" + record.workplace, record.identity);
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.put("Bindings", bindings.copy());
        tag.put("Workplaces", workplaces.copy());
        return tag;
    }
}
