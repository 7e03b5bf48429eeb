// Stand-in for Mojang's Window: only what elsatec_core calls.
package com.mojang.blaze3d.platform;

/**
 * The game window: the host's default size of 854 by 480 pixels at GUI scale 2.
 */
public final class Window {
    private final int width = 854;
    private final int height = 480;
    private final double guiScale = 2;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / guiScale);
    }
}
