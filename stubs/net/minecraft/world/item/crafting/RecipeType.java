// Stand-in for Minecraft's RecipeType: only what elsatec_core calls.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
