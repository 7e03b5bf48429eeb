/*
 * Records the read and draw framebuffer bindings, the active texture unit, the bound 2D texture,
 * the viewport and the depth-test flag at construction, and puts them all back in `close`. It is
 * opened with try-with-resources around offscreen drawing, so the screen state returns even if
 * drawing throws. `deleting` lets code that frees a framebuffer during that span swap any recorded
 * handle that matches it for 0.
 */
package com.obtarel.mentorbook.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL30;

/** Snapshot of the framebuffer bindings, bound texture, viewport and depth test, restored on close. */
public final class BookFramebufferState implements AutoCloseable {
    /**
     * Not final because `deleting` may clear them.
     */
    private int read, draw, texture;
    private final int activeTexture;
    private final int[] viewport = new int[4];
    private final boolean depth;

    public BookFramebufferState() {
        read = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        draw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
    }

    /** Keeps restoration from naming a framebuffer removed during the capture. */
    public void deleting(int framebuffer, int renderTarget, int depthTarget) {
        if (read == framebuffer) read = 0;
        if (draw == framebuffer) draw = 0;
        if (texture == renderTarget || texture == depthTarget) texture = 0;
    }

    @Override
    public void close() {
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, read);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, draw);
        GlStateManager._activeTexture(activeTexture);
        GlStateManager._bindTexture(texture);
        RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        // Restores the depth test in either direction, since the capture may have changed it.
        if (depth) RenderSystem.enableDepthTest();
        else RenderSystem.disableDepthTest();
    }
}
