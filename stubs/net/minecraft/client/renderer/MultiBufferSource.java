// Stand-in for Minecraft's MultiBufferSource: only what elsatec_core calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
