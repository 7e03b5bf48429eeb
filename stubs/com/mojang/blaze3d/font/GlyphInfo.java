// Stand-in for Mojang's GlyphInfo: only what elsatec_core calls.
package com.mojang.blaze3d.font;

@FunctionalInterface
public interface GlyphInfo {
    float getAdvance(boolean bold);
}
