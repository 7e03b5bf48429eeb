// Stand-in for Minecraft's WidgetSprites: only what elsatec_core calls.
package net.minecraft.client.gui.components;

import net.minecraft.resources.ResourceLocation;

public record WidgetSprites(ResourceLocation enabled, ResourceLocation disabled) {
}
