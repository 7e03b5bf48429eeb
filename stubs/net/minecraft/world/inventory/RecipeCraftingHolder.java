// Stand-in for Minecraft's RecipeCraftingHolder: only what elsatec_core calls.
package net.minecraft.world.inventory;

import net.minecraft.world.item.crafting.RecipeHolder;

public interface RecipeCraftingHolder {
    void setRecipeUsed(RecipeHolder<?> recipe);

    RecipeHolder<?> getRecipeUsed();
}
