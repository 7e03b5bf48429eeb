// Stand-in for Minecraft's ChunkHolder: only what elsatec_core calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Holds the latest stage of one chunk.
 */
public class ChunkHolder {
    private final ChunkAccess latest;

    public ChunkHolder(ChunkAccess latest) {
        this.latest = latest;
    }

    public ChunkAccess getLatestChunk() {
        return latest;
    }
}
