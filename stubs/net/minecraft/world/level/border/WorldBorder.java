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

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2.0;
        return pos.getX() + 1 > centerX - half && pos.getX() < centerX + half && pos.getZ() + 1 > centerZ - half && pos.getZ() < centerZ + half;
    }
}
