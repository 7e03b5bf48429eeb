// Stand-in for Punchy's PunchyArmRenderer: only what elsatec_core calls.
package punchy.client.render;

public final class PunchyArmRenderer {
    private static boolean forceVanillaDisplay;

    private PunchyArmRenderer() {
    }

    public static boolean shouldForceVanillaDisplay() {
        return forceVanillaDisplay;
    }

    private static void setForceVanillaDisplay(boolean force) {
        forceVanillaDisplay = force;
    }
}
