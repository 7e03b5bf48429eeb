/*
 * Plays the book's opening and closing animation as a set of textured quads drawn over the GUI.
 * `open` and `close` only set state: `open` projects the mentor entity onto the screen to pick an
 * unfold origin, and `close` reverses the timeline from wherever it stands. On the first `render`
 * after either call, the caller's draw callback is captured once into an offscreen `BookSurface`,
 * and only then does the clock start. Each later frame asks `BookMesh` for sorted faces and draws
 * them, returning whether it took over the frame. The owner must call `render` every frame and
 * `dispose` once the close callback has run.
 */
package com.obtarel.mentorbook.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

/** Opening and closing animation: the book's contents are captured into a texture and the book unfolds from the mentor's on-screen position. */
public final class BookEntrance {
    private static final ResourceLocation COVER =
            ResourceLocation.fromNamespaceAndPath("echoes_book", "textures/gui/cover.png");

    /**
     * Offscreen target holding the captured contents; its texture is the third entry of the
     * texture array, matching `BookMesh.CONTENTS`.
     */
    private final BookSurface surface = new BookSurface();
    private final BookPageSounds sounds = new BookPageSounds();
    private long started;
    /**
     * Progress at which closing began, so closing mid-open reverses from that point instead of
     * jumping to fully open.
     */
    private double closeFrom = 1;
    /**
     * Unfold origin as fractions of GUI width and height; the defaults of .5 are the screen
     * centre.
     */
    private double originU = .5, originV = .5;
    private boolean active, closing;
    /**
     * True while the surface holds the current contents; cleared by `open`, `resized` and
     * `dispose` so the next render captures again.
     */
    private boolean captured;

    /**
     * The early returns below leave `originU`/`originV` at whatever a previous call set.
     */
    public void open(int mentor) {
        active = true;
        closing = false;
        started = 0;
        captured = false;
        sounds.begin(0, false);
        var mc = Minecraft.getInstance();
        Entity entity = mc.level == null ? null : mc.level.getEntity(mentor);
        if (entity == null) return;
        Camera camera = mc.gameRenderer.getMainCamera();
        // Aims at 65% of the entity's bounding-box height and makes the position relative to the
        // camera.
        Vec3 relative = entity.position().add(0, entity.getBbHeight() * .65, 0).subtract(camera.getPosition());
        Vector3f aim = new Vector3f((float) relative.x, (float) relative.y, (float) relative.z);
        // Rotating by the conjugate of the camera rotation moves the vector into camera space,
        // where the camera looks down -z.
        aim.rotate(new Quaternionf(camera.rotation()).conjugate());
        double depth = -aim.z, tan = Math.tan(Math.toRadians(mc.options.fov().get() / 2.0));
        // A point behind the camera or within .1 blocks of it cannot be projected.
        if (depth <= .1) return;
        double aspect = (double) mc.getWindow().getWidth() / mc.getWindow().getHeight();
        // Example: FOV 70 gives tan ≈ .700; an entity 2 right and 10 ahead with aspect 1.778 gives
        // .5 + 2/24.9 ≈ .58. Results are clamped to .1–.9.
        originU = Math.max(.1, Math.min(.9, .5 + aim.x / (2 * depth * tan * aspect)));
        originV = Math.max(.1, Math.min(.9, .5 - aim.y / (2 * depth * tan)));
    }

    public void resized() { captured = false; }

    public boolean animating() { return active; }

    /**
     * Returns the open fraction from 0 to 1. Opening takes 1.25 s; closing counts down from
     * `closeFrom` over 0.95 s per unit. Example: closeFrom .6 after 0.475 s gives .6 − .5 = .1.
     */
    private double progress() {
        if (!active) return 1;
        // Before the first render the clock has not started, so progress holds at its starting
        // value.
        if (started == 0) return closing ? closeFrom : 0;
        double value = (System.nanoTime() - started) / (closing ? 950_000_000.0 : 1_250_000_000.0);
        return closing ? Math.max(0, closeFrom - value) : Math.min(1, value);
    }

    /**
     * Does nothing while already closing. If the animation had finished, closing starts from 1 and
     * the capture is dropped, so the closing frames show the contents as they are now.
     */
    public void close() {
        if (closing) return;
        closeFrom = active ? progress() : 1;
        boolean captured = active && this.captured;
        active = true;
        closing = true;
        started = 0;
        this.captured = captured;
        sounds.begin(closeFrom, true);
    }

    public void dispose() {
        sounds.stop();
        surface.close();
        captured = false;
        active = closing = false;
        started = 0;
    }

    /**
     * Sizes the target at one texel per screen pixel: book units × viewport scale × GUI scale. For
     * example, scale 1.5 at GUI scale 2 gives 3 texels per unit.
     */
    private void capture(GuiGraphics outer, BookViewport view, Consumer<GuiGraphics> draw) {
        // Pending GUI draws must reach the screen before the target changes.
        outer.flush();
        var mc = Minecraft.getInstance();
        double resolution = view.scale() * mc.getWindow().getGuiScale();
        int width = Math.max(1, (int) Math.ceil(BookController.WIDTH * resolution));
        int height = Math.max(1, (int) Math.ceil(BookController.HEIGHT * resolution));
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting sorting = RenderSystem.getVertexSorting();
        Matrix4fStack stack = RenderSystem.getModelViewStack();
        stack.pushMatrix();
        // The state object rebinds the screen framebuffer and viewport on exit, and the finally
        // block restores the matrices even if drawing throws.
        try (var state = new BookFramebufferState()) {
            var target = surface.get(width, height, Minecraft.ON_OSX);
            target.setClearColor(0, 0, 0, 0);
            target.clear(Minecraft.ON_OSX);
            target.bindWrite(true);
            RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(
                            0, BookController.WIDTH, BookController.HEIGHT, 0, 1_000, 21_000),
                    VertexSorting.ORTHOGRAPHIC_Z);
            // Putting z=0 at distance 11,000 centres it in the 1,000–21,000 depth range, so layers
            // within ±10,000 are not clipped.
            stack.identity().translate(0, 0, -11_000);
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setShaderColor(1, 1, 1, 1);
            GuiGraphics graphics = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
            draw.accept(graphics);
            graphics.flush();
            // Linear filtering, because the texture is stretched and rotated on the mesh.
            target.setFilterMode(GL11.GL_LINEAR);
            captured = true;
        } finally {
            stack.popMatrix();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(projection, sorting);
            RenderSystem.setShaderColor(1, 1, 1, 1);
        }
    }

    /**
     * Returns true when it drew an animation frame or finished closing, and false when inactive or
     * when opening has just completed, so the caller then draws normally.
     */
    public boolean render(GuiGraphics g, BookViewport view, java.util.function.Consumer<GuiGraphics> draw,
            Runnable done) {
        if (!active) return false;
        if (!captured) capture(g, view, draw);
        // The clock starts after the capture, so capture time is not counted against the
        // animation.
        if (started == 0) started = System.nanoTime();
        double value = progress();
        sounds.advance(value);
        // Setting `active` false first means `done` runs only once.
        if (closing && value <= 0) {
            active = false;
            done.run();
            return true;
        }
        if (!closing && value >= 1) {
            active = false;
            sounds.stop();
            var controller = BookController.current();
            if (controller != null) controller.writing.reset();
            return false;
        }
        var mc = Minecraft.getInstance();
        // Converts the screen-fraction origin into book-local coordinates.
        double originX = view.localX(originU * g.guiWidth());
        double originY = view.localY(originV * g.guiHeight());
        int cover = mc.getTextureManager().getTexture(COVER).getId();
        int paper = mc.getTextureManager().getTexture(BookArt.BOOK).getId();
        // Blur on, mipmaps off.
        mc.getTextureManager().getTexture(COVER).setFilter(true, false);
        List<BookMesh.Face> faces = BookMesh.frame(value, originX, originY);
        // Indexed by `face.texture()`, in `BookMesh.COVER`, `PAPER`, `CONTENTS` order.
        int[] textures = {cover, paper, surface.texture()};
        g.flush();
        // Only the states that were enabled are re-enabled afterwards. Culling is off because
        // turning faces show their backs, and depth testing is off because faces arrive already
        // sorted.
        boolean culling = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.pose().pushPose();
        // z 300 lifts the book above ordinary GUI layers.
        g.pose().translate(view.x(), view.y(), 300.0);
        g.pose().scale((float) view.scale(), (float) view.scale(), 1);
        for (var face : faces) draw(g, face, textures);
        g.pose().popPose();
        if (culling) RenderSystem.enableCull();
        if (depth) RenderSystem.enableDepthTest();
        return true;
    }

    /**
     * One quad per face. Corners come in top-left, top-right, bottom-right, bottom-left order from
     * `BookMesh.face`, so u0/u1 map to left/right and v0/v1 map to top/bottom.
     */
    private static void draw(GuiGraphics g, BookMesh.Face face, int[] textures) {
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderTexture(0, textures[face.texture()]);
        var builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_TEX_COLOR);
        Matrix4f matrix = g.pose().last().pose();
        float[] us = {face.u0(), face.u1(), face.u1(), face.u0()};
        float[] vs = {face.v0(), face.v0(), face.v1(), face.v1()};
        for (int point = 0; point < 4; point++) {
            var p = face.points()[point];
            builder.addVertex(matrix, p.x(), p.y(), 0).setUv(us[point], vs[point]).setColor(face.color());
        }
        BufferUploader.drawWithShader(builder.buildOrThrow());
    }
}
