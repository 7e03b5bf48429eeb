// Stand-in for FTB Library's Color4I: only what elsatec_core calls.
package dev.ftb.mods.ftblibrary.icon;

public class Color4I {
    private final int argb;

    private Color4I(int argb) {
        this.argb = argb;
    }

    public static Color4I rgba(int r, int g, int b, int a) {
        return new Color4I((a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255);
    }
}
