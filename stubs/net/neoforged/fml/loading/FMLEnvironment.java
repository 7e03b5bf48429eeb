// Stand-in for NeoForge's FMLEnvironment: only what elsatec_core calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/**
 * The host sets the side before it constructs the mod.
 */
public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
