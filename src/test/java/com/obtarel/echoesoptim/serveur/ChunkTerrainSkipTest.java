/*
 * Checks ChunkTerrainSkip, which gives a migration a lean chunk tag without sections and
 * Heightmaps and then merges the migration's edits back. view shares child tags instead of copying
 * them. writeBack leaves the chunk with the lean tag's keys plus the terrain keys it left out, so
 * removed keys disappear and replaced values win.
 */
package com.obtarel.echoesoptim.serveur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

/**
 * The lean chunk view as GadgetsLegacyScanTerrainSkipMixin hands it to a migration and writes it back.
 */
class ChunkTerrainSkipTest {
    @Test
    void migrationSeesNoTerrainAndItsEditsReachTheChunk() {
        CompoundTag chunk = new CompoundTag();
        ListTag sections = new ListTag();
        chunk.put("sections", sections);
        chunk.put("Heightmaps", new CompoundTag());
        CompoundTag entities = new CompoundTag();
        chunk.put("block_entities", entities);
        chunk.putInt("old_linkers", 2);
        chunk.putInt("DataVersion", 3955);

        CompoundTag lean = ChunkTerrainSkip.view(chunk);
        // sections and Heightmaps are left out, and every other key remains.
        assertEquals(Set.of("block_entities", "old_linkers", "DataVersion"), lean.getAllKeys());
        // This is the same CompoundTag instance, so edits made in place need no copy-back.
        assertSame(entities, lean.get("block_entities"), "child tags are shared");
        // The migration drops one key, adds one, replaces one and edits a shared child in place.
        lean.remove("old_linkers");
        lean.putInt("linkers", 2);
        lean.putInt("DataVersion", 3956);
        entities.putInt("moved", 1);

        // After writeBack, the chunk holds the untouched terrain keys plus exactly the lean keys:
        // old_linkers is gone, linkers is added and DataVersion is 3956.
        ChunkTerrainSkip.writeBack(lean, chunk);
        assertEquals(Set.of("sections", "Heightmaps", "block_entities", "linkers", "DataVersion"), chunk.getAllKeys());
        // The sections list is the original instance, not a copy.
        assertSame(sections, chunk.get("sections"));
        assertEquals(3956, chunk.getInt("DataVersion"));
        // The edit made through the shared child is visible from the chunk.
        assertTrue(chunk.getCompound("block_entities").contains("moved"));
    }

    @Test
    void onlyChunksWithSectionsGetAView() {
        CompoundTag noSections = new CompoundTag();
        noSections.putInt("sections", 1);
        // A sections key holding the wrong tag type gives null instead of a view.
        assertNull(ChunkTerrainSkip.view(noSections), "sections must be a list");
        // A tag that is not a compound, a ListTag here, also gives null.
        assertNull(ChunkTerrainSkip.view(new ListTag()));
        CompoundTag empty = new CompoundTag();
        empty.put("sections", new ListTag());
        // An empty sections list still qualifies, and the view omits it like any other sections
        // list.
        assertFalse(ChunkTerrainSkip.view(empty).contains("sections"));
    }
}
