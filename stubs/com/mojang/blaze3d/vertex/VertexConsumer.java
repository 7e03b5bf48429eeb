// Stand-in for Mojang's VertexConsumer: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

import net.neoforged.neoforge.client.extensions.IVertexConsumerExtension;

import org.joml.Matrix4f;

public interface VertexConsumer extends IVertexConsumerExtension {
    void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay, int packedLight,
            float normalX, float normalY, float normalZ);

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    /**
     * These setters store nothing here, while Minecraft's buffers write each value into the
     * vertex.
     */
    default VertexConsumer setUv(float u, float v) {
        return this;
    }

    default VertexConsumer setColor(int color) {
        return this;
    }

    default VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    default VertexConsumer setLight(int packedLight) {
        return this;
    }
}
