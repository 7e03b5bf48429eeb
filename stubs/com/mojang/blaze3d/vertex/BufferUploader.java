// Stand-in for Mojang's BufferUploader: only what elsatec_core calls.
package com.mojang.blaze3d.vertex;

/**
 * Draws nothing.
 */
public final class BufferUploader {
    private BufferUploader() {
    }

    public static void drawWithShader(MeshData mesh) {
    }
}
