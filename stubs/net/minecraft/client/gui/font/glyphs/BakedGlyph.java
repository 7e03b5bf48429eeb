// Stand-in for Minecraft's BakedGlyph: only what elsatec_core calls.
package net.minecraft.client.gui.font.glyphs;

/**
 * A glyph's box, relative to the pen.
 */
public class BakedGlyph {
    private final float left;
    private final float right;
    private final float up;
    private final float down;

    public BakedGlyph(float left, float right, float up, float down) {
        this.left = left;
        this.right = right;
        this.up = up;
        this.down = down;
    }
}
