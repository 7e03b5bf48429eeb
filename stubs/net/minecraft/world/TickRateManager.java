// Stand-in for Minecraft's TickRateManager: only what elsatec_core calls.
package net.minecraft.world;

public class TickRateManager {
    private boolean frozen;

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean runsNormally() {
        return !frozen;
    }
}
