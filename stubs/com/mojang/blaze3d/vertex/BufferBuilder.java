// Stand-in for Mojang's BufferBuilder: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

/**
 * Drawing does nothing; fastFormat is the flag the mod's accessor reads.
 */
public class BufferBuilder implements VertexConsumer {
    private boolean fastFormat;

    @Override
    public void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay, int packedLight,
            float normalX, float normalY, float normalZ) {
    }

    public MeshData buildOrThrow() {
        return new MeshData();
    }
}
