// Stand-in for Hollowmarch's EnchantmentUtil: only what elsatec_core calls.
package com.overyourhead.hollowmarch.common.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class EnchantmentUtil {
    private EnchantmentUtil() {
    }

    /**
     * The stand-in's stacks carry no enchantments, so every level is 0.
     */
    public static int getLevel(Level level, ItemStack stack, ResourceLocation enchantment) {
        return 0;
    }
}
