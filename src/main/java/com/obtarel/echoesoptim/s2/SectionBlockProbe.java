/*
 * Cheaply rules out block searches by scanning the chunk sections that cover a cube around a
 * center. It reports false only when no loaded section's palette can hold a block of the given
 * class, and any unloaded chunk makes the answer true.
 */
package com.obtarel.echoesoptim.s2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public final class SectionBlockProbe {

    private SectionBlockProbe() {
    }

    /**
     * Test rapide par palette de section : {@code false} seulement si aucune section du volume ne peut contenir
     * un bloc du type donne.
     */
    public static boolean mayContain(ServerLevel level, BlockPos center, int radius, Class<?> type) {
        int min = level.getMinSection();
        int max = level.getMaxSection();
        // The section range is clamped to the world and uses max - 1 as the top. For example, a
        // center at y=70 with radius 5 covers blocks 65 to 75, which is section 4 only.
        int minY = Math.max(min, SectionPos.blockToSectionCoord(center.getY() - radius));
        int maxY = Math.min(max - 1, SectionPos.blockToSectionCoord(center.getY() + radius));
        for (int cx = SectionPos.blockToSectionCoord(center.getX() - radius); cx <= SectionPos.blockToSectionCoord(center.getX() + radius); cx++) {
            for (int cz = SectionPos.blockToSectionCoord(center.getZ() - radius); cz <= SectionPos.blockToSectionCoord(center.getZ() + radius); cz++) {
                // getChunkNow does not load chunks, so a chunk that is not yet loaded comes back
                // null.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                // chunk non charge : on ne peut rien exclure
                if (chunk == null) return true;
                LevelChunkSection[] sections = chunk.getSections();
                for (int sy = minY; sy <= maxY; sy++) {
                    LevelChunkSection section = sections[level.getSectionIndexFromSectionY(sy)];
                    // Missing and air-only sections are skipped. A palette hit only means such a
                    // block may be present.
                    if (section != null && !section.hasOnlyAir() && section.getStates().maybeHas(state -> type.isInstance(state.getBlock()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
