// Stand-in for Mojang's VertexFormat: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS
    }
}
