// Stand-in for Mojang's RenderTarget: only what elsatec_core calls.
package com.mojang.blaze3d.pipeline;

/**
 * A framebuffer of a size; drawing to it does nothing.
 */
public abstract class RenderTarget {
    public int width;
    public int height;
    public int frameBufferId;

    protected RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
    }

    public void clear(boolean onOsx) {
    }

    public void bindWrite(boolean setViewport) {
    }

    public void setFilterMode(int mode) {
    }

    public int getColorTextureId() {
        return 0;
    }

    public int getDepthTextureId() {
        return 0;
    }

    public void destroyBuffers() {
    }
}
