// Stand-in for Minecraft's ImposterProtoChunk: only what elsatec_core calls.
package net.minecraft.world.level.chunk;

/**
 * A full chunk seen through the proto-chunk interface.
 */
public class ImposterProtoChunk extends ChunkAccess {
    private final LevelChunk wrapped;

    public ImposterProtoChunk(LevelChunk wrapped) {
        this.wrapped = wrapped;
    }

    public LevelChunk getWrapped() {
        return wrapped;
    }
}
