// Stand-in for Minecraft's ChunkAccess: only what elsatec_core calls.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
