/*
 * Holds one off-screen TextureTarget and rebuilds it whenever a different size is requested, with
 * a BookFramebufferState guard around creation and destruction. After close the target is null, so
 * texture() needs a prior get.
 */
package com.obtarel.mentorbook.client;

import com.mojang.blaze3d.pipeline.TextureTarget;

public final class BookSurface implements AutoCloseable {
    private TextureTarget target;

    public TextureTarget get(int width, int height, boolean clearError) {
        if (target == null || target.width != width || target.height != height) {
            close();
            try (var guard = new BookFramebufferState()) {
                target = new TextureTarget(width, height, true, clearError);
            }
        }
        return target;
    }

    public int texture() {
        return target.getColorTextureId();
    }

    @Override public void close() {
        if (target == null) {
            return;
        }
        try (var guard = new BookFramebufferState()) {
            guard.deleting(target.frameBufferId, target.getColorTextureId(), target.getDepthTextureId());
            target.destroyBuffers();
        } finally {
            // Nulling in finally means the next get builds a fresh target even if destruction
            // threw.
            target = null;
        }
    }
}
