// Stand-in for Minecraft's MultiBufferSource: only what elsatec_core calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * Its buffers take vertices and draw nothing.
     */
    class BufferSource implements MultiBufferSource {
        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return (x, y, z, color, u, v, packedOverlay, packedLight, normalX, normalY, normalZ) -> {
            };
        }
    }
}
