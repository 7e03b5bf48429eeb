// Stand-in for Minecraft's FastColor: only what elsatec_core calls.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {
    }

    public static int as8BitChannel(float value) {
        return (int) Math.floor(value * 255.0F);
    }
}
