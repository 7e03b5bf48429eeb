// Stand-in for Enigmatic Legacy's EnigmaticLegacy: only what elsatec_core calls.
package auviotre.enigmatic.legacy;

import net.minecraft.resources.ResourceLocation;

public final class EnigmaticLegacy {
    public static final String MODID = "enigmaticlegacy";

    private EnigmaticLegacy() {
    }

    public static ResourceLocation location(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
