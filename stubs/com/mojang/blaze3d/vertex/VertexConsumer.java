// Stand-in for Mojang's VertexConsumer: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

import net.neoforged.neoforge.client.extensions.IVertexConsumerExtension;

public interface VertexConsumer extends IVertexConsumerExtension {
    void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay, int packedLight,
            float normalX, float normalY, float normalZ);
}
