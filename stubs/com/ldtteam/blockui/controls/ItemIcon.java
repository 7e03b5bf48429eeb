// Stand-in for BlockUI's ItemIcon: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

import net.minecraft.world.item.ItemStack;

public class ItemIcon extends Pane {
    private ItemStack item = ItemStack.EMPTY;

    public ItemStack getItem() {
        return item;
    }
}
