// Stand-in for Minecraft's Goal: only what elsatec_core calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public boolean requiresUpdateEveryTick() {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    /**
     * Stores the given set itself; Minecraft's Goal copies its contents.
     */
    public void setFlags(EnumSet<Flag> flags) {
        this.flags = flags;
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
