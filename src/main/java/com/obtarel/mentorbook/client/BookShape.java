/*
 * Static page-turn effect for the ledger. Each render call first projects the ledger's corners to
 * find the page rectangle in framebuffer pixels. start snapshots that rectangle as the outgoing
 * spread, and the next active render snapshots it again as the incoming spread. For 0.52 seconds,
 * render then draws three layers at z 300: the outgoing half not yet covered, a shadow band, and a
 * 40-slice bent page textured from one snapshot or the other. transfer flags a change as
 * navigation for isNavigating, and clear releases both textures.
 */
package com.obtarel.mentorbook.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.TextureUtil;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

public final class BookShape {
    /**
     * Owns one GL texture id, created lazily and reallocated only when the copy size changes. A
     * value of -1 means no texture is allocated.
     */
    private static final class Snapshot {
        int texture = -1;
        int width;
        int height;

        // Copies a region of the main framebuffer into this texture, restoring the previous bindings afterwards.
        void copy(int sourceX, int sourceY, int copyWidth, int copyHeight) {
            Minecraft client = Minecraft.getInstance();
            RenderTarget source = client.getMainRenderTarget();
            int previousFramebuffer = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
            int previousTexture = GlStateManager._getInteger(GL11.GL_TEXTURE_BINDING_2D);
            try {
                if (texture < 0) {
                    texture = TextureUtil.generateTextureId();
                }
                if (width != copyWidth || height != copyHeight) {
                    TextureUtil.prepareImage(texture, copyWidth, copyHeight);
                    width = copyWidth;
                    height = copyHeight;
                }
                GlStateManager._bindTexture(texture);
                GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
                GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
                GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
                GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source.frameBufferId);
                // Reads from the main target in GL window coordinates, whose origin is
                // bottom-left, which is why observe derives the y origin from the ledger's bottom
                // corner.
                GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, sourceX, sourceY, copyWidth, copyHeight);
            } finally {
                // The finally block restores the read framebuffer and texture binding even if the
                // copy throws.
                GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, previousFramebuffer);
                GlStateManager._bindTexture(previousTexture);
            }
        }

        void close() {
            if (texture >= 0) {
                TextureUtil.releaseTextureId(texture);
            }
            texture = -1;
            width = 0;
            height = 0;
        }
    }

    /**
     * Ledger-space bounds of the two-page spread, with SPINE between the pages; PAGE is one page's
     * width, 319.
     */
    private static final float LEFT = 81;
    private static final float RIGHT = 719;
    private static final float TOP = 29;
    private static final float BOTTOM = 406;
    private static final float SPINE = 400;
    private static final float PAGE = SPINE - LEFT;
    /**
     * Length of a turn in nanoseconds, 0.52 s.
     */
    private static final long DURATION = 520_000_000L;
    private static final Snapshot outgoing = new Snapshot();
    private static final Snapshot incoming = new Snapshot();
    private static int x;
    private static int y;
    private static int width;
    private static int height;
    private static int frameWidth;
    private static int frameHeight;
    /**
     * Either +1 or -1. With +1, the sheet starts on the right of the spine and swings left; -1
     * mirrors every x offset in render.
     */
    private static int direction = 1;
    private static long lastFrame;
    private static long started;
    private static boolean active;
    private static boolean needIncoming;
    private static boolean navigating;

    /**
     * Scratch objects reused by every observe call instead of being allocated per frame.
     */
    private static final Matrix4f projection = new Matrix4f();
    private static final Vector4f cornerA = new Vector4f();
    private static final Vector4f cornerB = new Vector4f();

    public static void start(int value) {
        long now = System.nanoTime();
        // A second start within 60 ms of a running turn is ignored, so it does not recapture the
        // half-turned page as the outgoing spread.
        if (active && now - started < 60_000_000L) {
            return;
        }
        RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
        // Capture happens only if observe ran within the last 0.5 s and the framebuffer still has
        // the size it recorded; otherwise the stored rectangle may be stale and no turn starts.
        if (now - lastFrame > 500_000_000L || width < 1 || height < 1 || target.width != frameWidth || target.height != frameHeight) {
            return;
        }
        outgoing.copy(x, y, width, height);
        direction = value < 0 ? -1 : 1;
        started = now;
        active = true;
        // The incoming spread has not been drawn yet, so its capture is deferred to the next
        // render.
        needIncoming = true;
    }

    public static boolean isNavigating() {
        return navigating;
    }

    public static void transfer(Runnable change) {
        // Saving and restoring the earlier flag lets nested transfers keep the outer call's state.
        // finally restores it even when change throws.
        boolean previous = navigating;
        navigating = true;
        try {
            change.run();
        } finally {
            navigating = previous;
        }
    }

    public static void clear() {
        active = false;
        lastFrame = 0;
        outgoing.close();
        incoming.close();
    }

    // Projects the ledger's corners to framebuffer pixels so the page area can be captured.
    private static void observe(GuiGraphics graphics) {
        RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
        // Projection times model-view times GUI pose maps ledger units to clip space. Dividing by
        // w and mapping -1..1 to 0..size then gives framebuffer pixels.
        Matrix4f modeled = projection.set(RenderSystem.getProjectionMatrix()).mul(RenderSystem.getModelViewMatrix()).mul(graphics.pose().last().pose());
        Vector4f top = modeled.transform(cornerA.set(LEFT, TOP, 0, 1));
        Vector4f bottom = modeled.transform(cornerB.set(RIGHT, BOTTOM, 0, 1));
        // For example, top.x/top.w = -0.5 on a 1920-wide target gives (−0.5 + 1) · 1920 / 2 = 480.
        int left = Math.round((top.x / top.w + 1) * target.width / 2);
        int upper = Math.round((bottom.y / bottom.w + 1) * target.height / 2);
        int copyWidth = Math.round((bottom.x / bottom.w - top.x / top.w) * target.width / 2);
        int copyHeight = Math.round((top.y / top.w - bottom.y / bottom.w) * target.height / 2);
        // An off-screen, empty or over-4096 rectangle stops any turn and zeroes lastFrame, which
        // also blocks start until a valid frame is observed.
        if (left < 0 || upper < 0 || left + copyWidth > target.width || upper + copyHeight > target.height || copyWidth < 1 || copyHeight < 1 || copyWidth > 4096 || copyHeight > 4096) {
            active = false;
            lastFrame = 0;
            return;
        }
        // If the page rectangle moves or resizes mid-turn, the snapshots no longer line up with
        // it, so the turn is dropped.
        if (active && (copyWidth != width || copyHeight != height || left != x || upper != y)) {
            active = false;
            needIncoming = false;
        }
        x = left;
        y = upper;
        width = copyWidth;
        height = copyHeight;
        frameWidth = target.width;
        frameHeight = target.height;
        lastFrame = System.nanoTime();
    }

    private static void vertex(BufferBuilder buffer, Matrix4f pose, float px, float py, float u, float v, int color) {
        buffer.addVertex(pose, px, py, 0).setUv(u, v).setColor(color);
    }

    /**
     * Maps ledger x to texture u: LEFT gives 0, RIGHT gives 1, and SPINE gives 319/638 = 0.5.
     */
    private static float uv(float ledgerX) {
        return (ledgerX - LEFT) / (RIGHT - LEFT);
    }

    private static BufferBuilder begin(int texture) {
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderTexture(0, texture);
        return Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
    }

    private static void quad(BufferBuilder buffer, Matrix4f pose, float left, float topLift, float right, float bottomLift, float uLeft, float uRight, int leftColor, int rightColor) {
        // v runs from 1 at TOP to 0 at BOTTOM to match the bottom-up capture. topLift shortens the
        // left edge from both ends, and bottomLift does the same to the right edge.
        vertex(buffer, pose, left, TOP + topLift, uLeft, 1, leftColor);
        vertex(buffer, pose, right, TOP + bottomLift, uRight, 1, rightColor);
        vertex(buffer, pose, right, BOTTOM - bottomLift, uRight, 0, rightColor);
        vertex(buffer, pose, left, BOTTOM - topLift, uLeft, 0, leftColor);
    }

    public static void render(GuiGraphics graphics) {
        observe(graphics);
        if (!active) {
            return;
        }
        double raw = (System.nanoTime() - started) / (double) DURATION;
        if (raw >= 1) {
            active = false;
            return;
        }
        // Flushes pending GUI draws into the framebuffer so the incoming capture below contains
        // the newly drawn page.
        graphics.flush();
        if (needIncoming) {
            incoming.copy(x, y, width, height);
            needIncoming = false;
        }

        // Smoothstep easing: raw 0.25 gives 0.15625 and raw 0.5 gives 0.5. opening then runs from
        // cos 0 = 1 to -1, and shadow peaks at 1 mid-turn.
        double phase = raw * raw * (3 - 2 * raw);
        double opening = Math.cos(Math.PI * phase);
        double shadow = Math.sin(Math.PI * phase);
        boolean culling = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 300);
        Matrix4f modeled = graphics.pose().last().pose();

        // The half of the outgoing spread that the turning page has not reached yet.
        BufferBuilder safe = begin(outgoing.texture);
        // With direction 1, aperture is LEFT, so this quad keeps the outgoing left page visible
        // until the turning sheet covers it.
        float aperture = SPINE - direction * PAGE;
        quad(safe, modeled, SPINE, 0, aperture, 0, uv(SPINE), uv(aperture), 0xffffffff, 0xffffffff);
        BufferUploader.drawWithShader(safe.buildOrThrow());

        int darkness = (int) (46 * shadow);
        for (int i = 0; i < 12; i++) {
            // Twelve one-unit strips beside the sheet's outer edge fade by 3 alpha per strip; for
            // example, shadow 1 gives 46, 43, … 13. The side they grow towards flips when opening
            // changes sign.
            int centerX = (int) (SPINE + direction * opening * PAGE) + direction * (opening >= 0 ? 1 : -1) * i;
            graphics.fill(Math.min(centerX, centerX + direction), 32, Math.max(centerX, centerX + direction), 403, Math.max(0, darkness - i * 3) << 24);
        }
        graphics.flush();

        // The turning page, bent in slices and shaded towards its middle.
        BufferBuilder turning = begin(opening >= 0 ? outgoing.texture : incoming.texture);
        int slices = 40;
        for (int i = 0; i < slices; i++) {
            float left = i / (float) slices;
            float right = (i + 1) / (float) slices;
            // Outer x sweeps with opening, plus up to 20 units of bulge at mid-page. The lift, up
            // to 15 units, shortens the slices there at the same time.
            float outerX = SPINE + direction * (float) (opening * PAGE * left + shadow * Math.sin(Math.PI * left) * 20);
            float outerX2 = SPINE + direction * (float) (opening * PAGE * right + shadow * Math.sin(Math.PI * right) * 20);
            float outerLift = (float) (shadow * Math.sin(Math.PI * left) * 15);
            float outerLift2 = (float) (shadow * Math.sin(Math.PI * right) * 15);
            float sideU = uv(SPINE + (opening >= 0 ? direction * PAGE : -direction * PAGE) * left);
            float sideU2 = uv(SPINE + (opening >= 0 ? direction * PAGE : -direction * PAGE) * right);
            // Shading darkens each slice by 12 to 43 times shadow, most at mid-page: shadow 1
            // gives 255 − 12 − 31 = 212 there, and shadow 0 leaves full white.
            int edge = (int) (255 - shadow * (12 + 31 * Math.sin(Math.PI * left)));
            int edge2 = (int) (255 - shadow * (12 + 31 * Math.sin(Math.PI * right)));
            quad(turning, modeled, outerX, outerLift, outerX2, outerLift2, sideU, sideU2, 0xff000000 | edge << 16 | edge << 8 | edge, 0xff000000 | edge2 << 16 | edge2 << 8 | edge2);
        }
        BufferUploader.drawWithShader(turning.buildOrThrow());
        graphics.pose().popPose();
        // Culling is turned back on only if it was enabled before disableCull above.
        if (culling) {
            RenderSystem.enableCull();
        }
    }
}
