// Stand-in for Minecraft's Util: only what elsatec_core calls.
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static long getNanos() {
        return System.nanoTime();
    }

    public static long getMillis() {
        return getNanos() / 1000000L;
    }
}
