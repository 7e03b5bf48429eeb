// Stand-in for Curios' SlotResult: only what elsatec_core calls.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(String identifier, int index, ItemStack stack) {
}
