// Stand-in for Minecraft's PathNavigation: only what elsatec_core calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;

/**
 * Keeps the position a mob was sent to until it is stopped; the stand-in computes no path.
 */
public class PathNavigation {
    private BlockPos targetPos;

    public boolean moveTo(double x, double y, double z, double speed) {
        targetPos = BlockPos.containing(x, y, z);
        return true;
    }

    public void stop() {
        targetPos = null;
    }

    /**
     * With no path to walk, a navigation is in progress from moveTo until it is stopped.
     */
    public boolean isInProgress() {
        return targetPos != null;
    }

    public BlockPos getTargetPos() {
        return targetPos;
    }
}
