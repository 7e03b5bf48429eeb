/*
 * Shows a citizen's inventory container inside the book. Everything is drawn in book-local units
 * under a `BookViewport` translate and scale, and every pointer position is converted back with
 * `localX`/`localY` before vanilla handling. Non-player slots are split into storage
 * (`SlotItemHandler`) and the rest, then repositioned by `placeSlots`, which also pages storage 72
 * at a time. Vanilla slot drawing and input are active only in section 2 with the journal inactive
 * and no animation running. Closing always goes through the entrance animation, whose completion
 * calls `finishClose`.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.ClientBinding;
import com.minecolonies.api.colony.ICitizen;
import com.minecolonies.api.inventory.container.ContainerCitizenInventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.lwjgl.glfw.GLFW;

/** Vanilla-backed inventory slots rendered inside the book's authored spreads. */
public final class BookInventoryScreen extends AbstractContainerScreen<ContainerCitizenInventory>
        implements BookHost {
    private final Inventory playerInventory;
    private final BookController c;
    private BookViewport view;
    private final List<Slot> storage = new ArrayList<>();
    private final List<Slot> armor = new ArrayList<>();
    private int backpackPage;

    public BookInventoryScreen(ContainerCitizenInventory menu, Inventory playerInventory,
            Component title, BookController controller) {
        super(menu, playerInventory, title);
        this.playerInventory = playerInventory;
        c = controller;
        // With the image sized to the book and `leftPos`/`topPos` set to 0 in `init`, vanilla slot
        // coordinates are book-local.
        imageWidth = BookController.WIDTH;
        imageHeight = BookController.HEIGHT;
        for (Slot slot : menu.slots) {
            // Player slots are laid out by container index instead; all others go to storage or
            // armor.
            if (slot.container == playerInventory) continue;
            (slot instanceof SlotItemHandler ? storage : armor).add(slot);
        }
    }

    /** Whether the menu's citizen is the one bound to the book in the current dimension. */
    public static boolean matches(ContainerCitizenInventory menu) {
        ICitizen citizen = menu.getCitizenData();
        Minecraft minecraft = Minecraft.getInstance();
        return citizen != null && minecraft.level != null && ClientBinding.matches(
                minecraft.level.dimension().location().toString(), citizen.getColony().getID(), citizen.getId());
    }

    @Override public BookController controller() { return c; }

    @Override
    protected void init() {
        super.init();
        topPos = 0;
        leftPos = 0;
        view = BookViewport.fit(width, height);
        // A new size invalidates the captured texture.
        c.entrance.resized();
        placeSlots();
        c.init();
    }

    /**
     * Player index 0–8 is the hotbar at y 281, and 9–35 form 20-unit rows from y 181; index 20
     * lands at (520, 201). Storage shows 8 rows of 9 per page, so page 1 index 80 becomes 8 at
     * (317, 143). Off-page slots go to x −2,000, with y clamped to stay non-negative.
     */
    private void placeSlots() {
        for (Slot slot : this.menu.slots) {
            int x, y;
            if (slot.container == playerInventory) {
                int index = slot.getContainerSlot();
                x = 480 + index % 9 * 20;
                y = index < 9 ? 281 : 181 + (index - 9) / 9 * 20;
            } else if (storage.contains(slot)) {
                int index = storage.indexOf(slot) - backpackPage * 72;
                x = index < 0 || index >= 72 ? -2_000 : 157 + index % 9 * 20;
                y = 143 + Math.max(0, index) / 9 * 20;
            } else {
                x = 183 + armor.indexOf(slot) * 42;
                y = 343;
            }
            ((SlotPosition) slot).theronBook$position(x, y);
        }
    }

    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /**
     * Shared by the capture and by normal drawing.
     */
    private void contents(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBg(g, partialTick, mouseX, mouseY);
        if (c.section == 2 && !c.journal.active()) super.render(g, mouseX, mouseY, partialTick);
        c.canvas.render(g, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // While the entrance handles the frame, nothing else draws. The capture uses pointer
        // (−100, −100) so slots at non-negative positions show no hover.
        if (c.entrance.render(g, view, out -> contents(out, -100, -100, partialTick), this::finishClose)) return;
        int sourceX = (int) view.localX(mouseX);
        int sourceY = (int) view.localY(mouseY);
        g.pose().pushPose();
        g.pose().translate(view.x(), view.y(), 0.0);
        g.pose().scale((float) view.scale(), (float) view.scale(), 1);
        contents(g, sourceX, sourceY, partialTick);
        // Drawn after the contents so it stays on top.
        c.canvas.renderLast(g, sourceX, sourceY);
        g.flush();
        g.pose().popPose();
        // Tooltip drawn in screen coordinates after the pose is popped.
        if (c.section == 2 && !c.journal.active() && !c.entrance.animating()) {
            renderTooltip(g, mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        if (c.section == 2 && !c.journal.active()) {
            BookInventoryArt.render(g, menu.slots, storage.size(), backpackPage);
        } else {
            BookArt.background(g);
        }
    }

    @Override protected void renderSlot(GuiGraphics g, Slot slot) {
        // slots of other backpack pages are parked at a negative x
        if (slot.x >= 0) super.renderSlot(g, slot);
    }

    @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {}

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Consumes clicks during the animation.
        if (c.entrance.animating()) return true;
        double x = view.localX(mouseX), y = view.localY(mouseY);
        if (c.canvas.click(x, y)) return true;
        if (c.section != 2 || c.journal.active()) return false;
        // Hit area around the page label at (249, 397); the left half goes back, the right half
        // forward. `floorMod` wraps, so going back from page 0 of 3 lands on page 2.
        if (storage.size() > 72 && y >= 392 && y < 415 && x >= 120 && x < 380) {
            backpackPage = Math.floorMod(backpackPage + (x < 250 ? -1 : 1), (storage.size() + 71) / 72);
            placeSlots();
            return true;
        }
        // Local coordinates work for vanilla hit testing because the GUI origin is 0.
        return super.mouseClicked(x, y, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (c.canvas.release()) return true;
        return c.section == 2 && !c.journal.active() && !c.entrance.animating()
                && super.mouseReleased(view.localX(mouseX), view.localY(mouseY), button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (c.canvas.drag(view.localX(mouseX), view.localY(mouseY))) return true;
        // Drag deltas are divided by the scale to become book units.
        return c.section == 2 && !c.journal.active() && !c.entrance.animating()
                && super.mouseDragged(view.localX(mouseX), view.localY(mouseY), button,
                deltaX / view.scale(), deltaY / view.scale());
    }

    @Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return c.canvas.scroll(view.localX(mouseX), view.localY(mouseY), scrollY);
    }

    @Override protected void containerTick() { c.journal.tick(); }

    @Override public boolean charTyped(char typed, int modifiers) {
        return c.journal.active() && c.journal.character(typed);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (c.journal.active() && c.journal.key(key)) return true;
        // Escape always starts the animated close instead of vanilla's immediate one.
        if (key == GLFW.GLFW_KEY_ESCAPE) { requestBookClose(); return true; }
        // Outside the inventory section, Space finishes the writing.
        if (key == GLFW.GLFW_KEY_SPACE && c.section != 2) { c.writing.finish(); return true; }
        return c.section == 2 && !c.journal.active() && !c.entrance.animating()
                && super.keyPressed(key, scanCode, modifiers);
    }

    @Override public void onClose() { requestBookClose(); }

    @Override public void requestBookClose() { c.entrance.close(); }

    /**
     * Runs as the entrance's done callback; the book's parts are torn down before vanilla closing.
     */
    private void finishClose() {
        c.journal.dismiss();
        c.colonyDialogue.close();
        c.entrance.dispose();
        BookShape.clear();
        super.onClose();
    }

    @Override
    public void removed() {
        super.removed();
    }
}
