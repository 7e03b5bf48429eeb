// Stand-in for Minecraft's WorldBorder: only what elsatec_core calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/**
 * A square border round its centre; a new level's border is the game's default, 59999968 blocks
 * wide round 0, 0.
 */
public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() + 1 > centerX - size / 2 && pos.getX() < centerX + size / 2
                && pos.getZ() + 1 > centerZ - size / 2 && pos.getZ() < centerZ + size / 2;
    }
}
