// Stand-in for Minecraft's ServerChunkCache: only what elsatec_core calls.
package net.minecraft.server.level;

import java.util.function.BiFunction;

import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The loaded chunks of a server level.
 */
public class ServerChunkCache {
    private final BiFunction<Integer, Integer, LevelChunk> loaded;

    ServerChunkCache(BiFunction<Integer, Integer, LevelChunk> loaded) {
        this.loaded = loaded;
    }

    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return loaded.apply(chunkX, chunkZ);
    }
}
