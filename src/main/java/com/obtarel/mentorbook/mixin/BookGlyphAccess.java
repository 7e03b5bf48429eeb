/*
 * Mixin accessor: casting a BakedGlyph to this interface reads its four edge floats, left, right,
 * up and down, without changing them.
 */
package com.obtarel.mentorbook.mixin;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BakedGlyph.class)
public interface BookGlyphAccess {
    @Accessor("left")
    float theronBook$left();

    @Accessor("right")
    float theronBook$right();

    @Accessor("up")
    float theronBook$up();

    @Accessor("down")
    float theronBook$down();
}
