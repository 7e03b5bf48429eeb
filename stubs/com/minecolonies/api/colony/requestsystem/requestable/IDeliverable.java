// Stand-in for MineColonies's IDeliverable: only what elsatec_core calls.
package com.minecolonies.api.colony.requestsystem.requestable;

import net.minecraft.world.item.ItemStack;

/**
 * Something delivered as items: how many, and which stacks serve.
 */
public interface IDeliverable {
    int getCount();

    boolean matches(ItemStack stack);
}
