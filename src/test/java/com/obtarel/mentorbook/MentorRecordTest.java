/*
 * Checks that the book's saved data round-trips through NBT. MentorRecord is saved, loaded and
 * compared, and an old tag without a phase loads with defaults. MentorIndex is saved through its
 * factory and answers citizen and workplace lookups, and MentorMemories drops repeats and keeps
 * only its newest 128 lines. No registries are needed, so RegistryAccess.EMPTY is passed
 * throughout.
 */
package com.obtarel.mentorbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

/**
 * The book's saved data written and read back.
 */
class MentorRecordTest {
    private static final RegistryAccess NO_REGISTRIES = RegistryAccess.EMPTY;

    @Test
    void aRecordLoadsAsSaved() {
        MentorRecord record = new MentorRecord();
        record.identity = UUID.randomUUID();
        record.npcId = "finn";
        record.dimension = "minecraft:overworld";
        record.phase = "SETTLED";
        record.colonyId = 3;
        record.citizenId = 7;
        record.moveMode = 2;
        record.hasCamp = true;
        record.camp = 123L;
        record.narrative.putString("Pending", "workplace");
        // The comparison is made on the saved tags, so any field written but not read back would
        // make them differ.
        MentorRecord loaded = MentorRecord.load(record.save(new CompoundTag(), NO_REGISTRIES), NO_REGISTRIES);
        assertEquals(record.save(new CompoundTag(), NO_REGISTRIES), loaded.save(new CompoundTag(), NO_REGISTRIES));
        assertTrue(loaded.matches("minecraft:overworld", 3, 7));
        // The owner was never set, and loading leaves it null.
        assertNull(loaded.owner);

        // An old save: no phase reads as a camp, an unknown move mode is clamped.
        CompoundTag old = new CompoundTag();
        // Move mode 9 loads as 2, the top of the accepted range.
        old.putInt("MoveMode", 9);
        MentorRecord camp = MentorRecord.load(old, NO_REGISTRIES);
        assertEquals("CAMP", camp.phase);
        // A CAMP record is not pending; the migration test treats PREPARED as pending.
        assertFalse(camp.pending());
        assertEquals(2, camp.moveMode);
    }

    @Test
    void theIndexLoadsItsCitizensAndWorkplaces() {
        MentorRecord record = new MentorRecord();
        record.identity = UUID.randomUUID();
        record.dimension = "minecraft:overworld";
        record.colonyId = 1;
        record.citizenId = 4;
        record.workplace = 99L;
        // The factory's constructor and deserializer are used the way the saved-data system would
        // use them.
        MentorIndex index = MentorIndex.FACTORY.constructor().get();
        index.put(record);
        MentorIndex loaded = MentorIndex.FACTORY.deserializer().apply(index.save(new CompoundTag(), NO_REGISTRIES), NO_REGISTRIES);
        // Lookups go by dimension, colony and citizen id, so citizen 5 finds nothing; workplace
        // claims also depend on the dimension.
        assertEquals(record.identity, loaded.find("minecraft:overworld", 1, 4));
        assertNull(loaded.find("minecraft:overworld", 1, 5));
        assertTrue(loaded.claimed("minecraft:overworld", 99L));
        assertFalse(loaded.claimed("minecraft:the_nether", 99L));
    }

    @Test
    void memoriesKeepTheNewest128LinesOncePerTick() {
        BookFixture world = new BookFixture("daisy");
        MentorMemories memories = MentorMemories.get(world.player);
        MentorRecord other = new MentorRecord();
        other.identity = UUID.randomUUID();
        memories.heard(world.record, "echoes.social.memory", 5);
        // A second line in tick 5 and the blank line in tick 6 are both left out, and the other
        // mentor's line is not listed for this one, so one line remains.
        memories.heard(world.record, "echoes.social.memory", 5);
        memories.heard(other, "echoes.social.followup", 5);
        memories.heard(world.record, " ", 6);
        assertEquals(1, memories.forMentor(world.record).size());
        for (int tick = 0; tick < 130; tick++) {
            memories.heard(world.record, "line " + tick, tick);
        }
        ListTag saved = memories.save(new CompoundTag(), NO_REGISTRIES).getList("Heard", 10);
        assertEquals(128, saved.size());
        assertEquals("line 2", saved.getCompound(0).getString("Text"));
        // Each saved line records which mentor's NPC spoke it.
        assertEquals("daisy", saved.getCompound(127).getString("Npc"));
        // get hands back memories equal to these for the same player.
        assertEquals(MentorMemories.get(world.player), memories);
    }
}
