// Stand-in for Minecraft's RecipeBookType: only what elsatec_core calls.
package net.minecraft.world.inventory;

public enum RecipeBookType {
}
