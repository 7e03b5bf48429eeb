// Stand-in for Progressive Stages' RecipeEnforcer: only what elsatec_core calls.
package com.enviouse.progressivestages.server.enforcement;

import com.enviouse.progressivestages.common.lock.LockRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * The notices to the player are chat text: nothing is shown here.
 */
public final class RecipeEnforcer {
    private RecipeEnforcer() {
    }

    public static boolean canCraftRecipe(ServerPlayer player, RecipeHolder<?> recipe) {
        return !LockRegistry.getInstance().isRecipeBlockedFor(player, recipe.id());
    }

    public static boolean isOutputItemRecipeLocked(ServerPlayer player, Item item) {
        return LockRegistry.getInstance().isRecipeOutputBlockedFor(player, item);
    }

    public static void notifyLocked(ServerPlayer player, ResourceLocation recipeId) {
    }

    public static void notifyOutputLocked(ServerPlayer player, Item item) {
    }
}
