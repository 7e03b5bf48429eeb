/*
 * Decides whether a player is barred by ProgressiveStages locks from a container result. The item,
 * the item as a recipe output, or the recipe the container last used can each block it.
 */
package com.obtarel.createechoescore.compat;

import com.enviouse.progressivestages.common.lock.LockRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.RecipeCraftingHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class ProgressiveFurnaceResultGuard {
    private ProgressiveFurnaceResultGuard() {
    }

    public static boolean isBlocked(ServerPlayer player, Container container, ItemStack stack) {
        // A missing player or container, or an empty stack, is never blocked.
        if (player == null || container == null || stack.isEmpty()) {
            return false;
        }

        LockRegistry registry = LockRegistry.getInstance();
        if (registry.isItemBlockedFor(player, stack.getItem())
                || registry.isRecipeOutputBlockedFor(player, stack.getItem())) {
            return true;
        }

        // Only containers that remember their recipe can be checked by recipe id; a holder with no
        // recipe used yet does not block.
        if (container instanceof RecipeCraftingHolder holder) {
            RecipeHolder<?> currentRecipe = holder.getRecipeUsed();
            return currentRecipe != null && registry.isRecipeBlockedFor(player, currentRecipe.id());
        }

        return false;
    }
}
