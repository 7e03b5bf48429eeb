// Stand-in for Minecraft's BakedGlyph: only what elsatec_core calls.
package net.minecraft.client.gui.font.glyphs;

public class BakedGlyph {
}
