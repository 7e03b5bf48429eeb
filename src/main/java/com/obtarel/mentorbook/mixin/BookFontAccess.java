/*
 * Mixin invoker: code holding a Minecraft Font can call its getFontSet method to get the FontSet
 * for a resource id.
 */
package com.obtarel.mentorbook.mixin;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Font.class)
public interface BookFontAccess {
    @Invoker("getFontSet")
    FontSet theronBook$fontSet(ResourceLocation id);
}
