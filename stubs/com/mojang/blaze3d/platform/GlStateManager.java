// Stand-in for Mojang's GlStateManager: only what elsatec_core calls.
package com.mojang.blaze3d.platform;

/**
 * GL state does nothing here; queries answer 0, the GL default.
 */
public final class GlStateManager {
    private GlStateManager() {
    }

    public static int _getInteger(int name) {
        return 0;
    }

    public static void _bindTexture(int texture) {
    }

    public static void _texParameter(int target, int name, int value) {
    }

    public static void _glBindFramebuffer(int target, int framebuffer) {
    }

    public static void _activeTexture(int texture) {
    }

    public enum SourceFactor {
        DST_COLOR,
        ZERO
    }

    public enum DestFactor {
        ZERO,
        ONE
    }
}
