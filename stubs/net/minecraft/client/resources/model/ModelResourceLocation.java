// Stand-in for Minecraft's ModelResourceLocation: only what elsatec_core calls.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record ModelResourceLocation(ResourceLocation id, String variant) {
}
