// Stand-in for Minecraft's PathNavigation: only what elsatec_core calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Keeps the position a mob was sent to until it is stopped; the stand-in computes no path.
 */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private BlockPos targetPos;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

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
