// Stand-in for Minecraft's Gui: only what elsatec_core calls.
package net.minecraft.client.gui;

/**
 * Counts the ticks the host gives it.
 */
public class Gui {
    private int tickCount;

    public void tick(boolean paused) {
        tickCount++;
    }

    public int getGuiTicks() {
        return tickCount;
    }
}
