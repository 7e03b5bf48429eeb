// Stand-in for Minecraft's FontSet: only what elsatec_core calls.
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphInfo;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

/**
 * The glyphs of one font. The stand-in's glyphs match its Font: each advances 6 pixels, and each
 * but the space draws a 5 by 8 box from the pen.
 */
public class FontSet {
    public BakedGlyph getGlyph(int codePoint) {
        return codePoint == ' ' ? new BakedGlyph(0, 0, 0, 0) : new BakedGlyph(0, 5, 0, 8);
    }

    public GlyphInfo getGlyphInfo(int codePoint, boolean filterFishyGlyphs) {
        return bold -> 6;
    }
}
