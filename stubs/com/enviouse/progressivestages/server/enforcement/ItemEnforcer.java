// Stand-in for Progressive Stages' ItemEnforcer: only what elsatec_core calls.
package com.enviouse.progressivestages.server.enforcement;

import com.enviouse.progressivestages.common.lock.LockRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The notice to the player is chat text: nothing is shown here.
 */
public final class ItemEnforcer {
    private ItemEnforcer() {
    }

    public static boolean canHoldItem(ServerPlayer player, ItemStack stack) {
        return !LockRegistry.getInstance().isItemBlockedFor(player, stack.getItem());
    }

    public static void notifyLockedWithCooldown(ServerPlayer player, Item item) {
    }
}
