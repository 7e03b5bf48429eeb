// Stand-in for Minecraft's ContainerSynchronizer: only what elsatec_core calls.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * What a server player's open menus send to its client.
 */
public interface ContainerSynchronizer {
    void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items);

    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
}
