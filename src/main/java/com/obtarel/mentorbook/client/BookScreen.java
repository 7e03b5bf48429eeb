/*
 * A non-pausing screen that hosts the book: it fits a viewport to the window and draws the
 * background and the controller's canvas under that viewport's translate-and-scale transform.
 * Every mouse position is converted to viewport-local coordinates before the canvas sees it. The
 * entrance object gets the first chance to draw, and while it reports animating, clicks are
 * swallowed. Closing happens in two phases: Escape and onClose only ask the entrance to close, and
 * finishClose does the real teardown when the entrance calls it.
 */
package com.obtarel.mentorbook.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class BookScreen extends Screen implements BookHost {
    private final BookController bookController;
    private BookViewport view;

    public BookScreen(BookController bookController) {
        super(Component.translatable("echoes.book.ledger"));
        this.bookController = bookController;
    }

    /**
     * Runs on first open and on every window resize, so the viewport is refitted before the
     * entrance and controller are told about the new size.
     */
    @Override protected void init() {
        view = BookViewport.fit(width, height);
        bookController.entrance.resized();
        bookController.init();
    }

    @Override public BookController controller() {
        return bookController;
    }

    @Override public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty so the default screen backdrop is not drawn; BookArt.background in contents
     * supplies the backdrop instead.
     */
    @Override public void renderBackground(GuiGraphics graphics, int x, int y, float partial) {}

    private void contents(GuiGraphics graphics, double mouseX, double mouseY) {
        BookArt.background(graphics);
        bookController.canvas.render(graphics, mouseX, mouseY);
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // While the entrance handles drawing it returns true and the normal path is skipped.
        // Contents drawn there get -100,-100 as the mouse, so nothing appears hovered. finishClose
        // is passed in for the entrance to call.
        if (bookController.entrance.render(graphics, view, local -> contents(local, -100, -100), this::finishClose)) {
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(view.x(), view.y(), 0);
        graphics.pose().scale((float) view.scale(), (float) view.scale(), 1);
        contents(graphics, view.localX(mouseX), view.localY(mouseY));
        // renderLast runs after the main contents but inside the same pose, so whatever it draws
        // lands above the page in the same local space.
        bookController.canvas.renderLast(graphics, view.localX(mouseX), view.localY(mouseY));
        graphics.flush();
        graphics.pose().popPose();
    }

    @Override public boolean mouseClicked(double x, double y, int button) {
        if (bookController.entrance.animating()) {
            return true;
        }
        return bookController.canvas.click(view.localX(x), view.localY(y)) || super.mouseClicked(x, y, button);
    }

    @Override public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        return bookController.canvas.scroll(view.localX(x), view.localY(y), scrollY);
    }

    @Override public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        return bookController.canvas.drag(view.localX(x), view.localY(y));
    }

    @Override public boolean mouseReleased(double x, double y, int button) {
        return bookController.canvas.release();
    }

    @Override public void tick() {
        bookController.journal.tick();
    }

    @Override public boolean charTyped(char character, int modifiers) {
        return bookController.journal.active() && bookController.journal.character(character);
    }

    @Override public boolean keyPressed(int key, int scan, int modifiers) {
        if (bookController.journal.active() && bookController.journal.key(key)) {
            return true;
        }
        // The journal sees keys first, so Escape and Space reach these branches only when it does
        // not consume them.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            requestBookClose();
            return true;
        }
        if (key == GLFW.GLFW_KEY_SPACE) {
            bookController.writing.finish();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override public void onClose() {
        requestBookClose();
    }

    @Override public void requestBookClose() {
        // Only hands the close to the entrance; the screen itself stays open until finishClose
        // runs.
        bookController.entrance.close();
    }

    private void finishClose() {
        bookController.journal.dismiss();
        bookController.colonyDialogue.close();
        bookController.entrance.dispose();
        // BookShape keeps its snapshot textures in static fields, so they are released here or
        // they outlive the screen.
        BookShape.clear();
        super.onClose();
    }
}
