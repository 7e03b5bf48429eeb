/*
 * Mixin accessor: casting a blockui ButtonImage to this interface returns the WidgetSprites held
 * in its textures field.
 */
package com.obtarel.mentorbook.mixin;

import com.ldtteam.blockui.controls.ButtonImage;

import net.minecraft.client.gui.components.WidgetSprites;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ButtonImage.class, remap = false)
public interface BookButtonImageAccess {
    @Accessor("textures")
    WidgetSprites theronBook$textures();
}
