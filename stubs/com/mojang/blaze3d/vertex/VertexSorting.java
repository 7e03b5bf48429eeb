// Stand-in for Mojang's VertexSorting: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting ORTHOGRAPHIC_Z = new VertexSorting() {
    };
}
