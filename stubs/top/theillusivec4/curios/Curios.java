// Stand-in for Curios' Curios: only what elsatec_core calls.
package top.theillusivec4.curios;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public final class Curios {
    private Curios() {
    }

    public static String itemCacheKey(ItemStack stack) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
