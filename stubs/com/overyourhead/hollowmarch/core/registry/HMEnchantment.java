// Stand-in for Hollowmarch's HMEnchantment: only what elsatec_core calls.
package com.overyourhead.hollowmarch.core.registry;

import net.minecraft.resources.ResourceLocation;

public final class HMEnchantment {
    public static final ResourceLocation BLESSING_OF_THE_TIDES = ResourceLocation.fromNamespaceAndPath("hollowmarch", "blessing_of_the_tides");

    private HMEnchantment() {
    }
}
