// Stand-in for Mojang's DefaultVertexFormat: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat();

    private DefaultVertexFormat() {
    }
}
