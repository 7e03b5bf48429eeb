/*
 * Draws the crank press menu from filled rectangles, without textures: a bevelled panel, a frame
 * behind each menu slot, a progress bar and a small press glyph that moves while the press runs.
 * Progress, the running flag and status come from CrankPressMenu. The status line is green when
 * the status is running and red otherwise.
 */
package com.obtarel.createechoescore.content.crankpress;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class CrankPressScreen extends AbstractContainerScreen<CrankPressMenu> {
    /**
     * Opaque ARGB colours used for fills and text below.
     */
    private static final int PANEL = 0xFF2F343C;
    private static final int PANEL_DARK = 0xFF1B1E24;
    private static final int PANEL_LIGHT = 0xFF596170;
    private static final int SLOT_BG = 0xFF444B56;
    private static final int SLOT_INNER = 0xFF22262D;
    private static final int BAR_BG = 0xFF14171C;
    private static final int BAR_FILL = 0xFFD08B38;
    private static final int BAR_FILL_LIT = 0xFFFFCF6B;
    private static final int TEXT = 0xFFE6E0D4;
    private static final int MUTED_TEXT = 0xFFB6B0A6;
    private static final int RUNNING_TEXT = 0xFF91D18B;
    private static final int STOPPED_TEXT = 0xFFD18B8B;

    public CrankPressScreen(CrankPressMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 72;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then the container and slots via super, then tooltips so they sit on
        // top.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        // A dark outer edge, a panel inset by one pixel, a light top line and a dark bottom line
        // together give a bevel.
        guiGraphics.fill(left, top, left + this.imageWidth, top + this.imageHeight, PANEL_DARK);
        guiGraphics.fill(left + 1, top + 1, left + this.imageWidth - 1, top + this.imageHeight - 1, PANEL);
        guiGraphics.fill(left + 2, top + 2, left + this.imageWidth - 2, top + 3, PANEL_LIGHT);
        guiGraphics.fill(left + 2, top + this.imageHeight - 3, left + this.imageWidth - 2, top + this.imageHeight - 2, PANEL_DARK);

        // Frames follow each slot's own position, including the player inventory, so a change in
        // the menu layout moves them too.
        for (Slot slot : this.menu.slots) {
            drawSlot(guiGraphics, left + slot.x, top + slot.y);
        }

        drawProgress(guiGraphics, left + 68, top + 39);
        drawPressGlyph(guiGraphics, left + 78, top + 21);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TEXT, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, MUTED_TEXT, false);

        boolean running = this.menu.getStatus() == CrankPressBlockEntity.STATUS_RUNNING;
        MutableComponent status = Component.translatable(this.menu.getStatusTranslationKey());
        // Label coordinates are relative to the panel's top-left corner; the status line sits at y
        // 19, below the title.
        guiGraphics.drawString(this.font, status, 8, 19, running ? RUNNING_TEXT : STOPPED_TEXT, false);
    }

    private void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, PANEL_DARK);
        guiGraphics.fill(x, y, x + 16, y + 16, SLOT_BG);
        guiGraphics.fill(x + 1, y + 1, x + 15, y + 15, SLOT_INNER);
    }

    private void drawProgress(GuiGraphics guiGraphics, int x, int y) {
        // The frame is 42×11 and the track 40×9, leaving 38 pixels between one-pixel margins,
        // which is why 38 is passed to getProgressPixels.
        guiGraphics.fill(x - 1, y - 1, x + 41, y + 10, PANEL_DARK);
        guiGraphics.fill(x, y, x + 40, y + 9, BAR_BG);

        int width = this.menu.getProgressPixels(38);
        if (width > 0) {
            guiGraphics.fill(x + 1, y + 1, x + 1 + width, y + 8, BAR_FILL);
            // A brighter two-pixel strip over the top of the fill gives it a highlight.
            guiGraphics.fill(x + 1, y + 1, x + 1 + width, y + 3, BAR_FILL_LIT);
        }
    }

    private void drawPressGlyph(GuiGraphics guiGraphics, int x, int y) {
        // While running, 2 + (progress/5 % 6) gives 2 to 7, and folding values above 3 to 6 −
        // offset yields 2, 3, 2, 1, 0, −1, one step per 5 progress; when idle, the offset is 0.
        int offset = this.menu.isRunning() ? 2 + (this.menu.getProgress() / 5 % 6) : 0;
        if (offset > 3) offset = 6 - offset;

        // The rod and head shift down by offset while the base stays fixed at y 31–34; the head's
        // lowest edge, y 23 at offset 3, never reaches the base.
        guiGraphics.fill(x + 8, y, x + 12, y + 15 + offset, 0xFFB8A06C);
        guiGraphics.fill(x, y + 15 + offset, x + 20, y + 20 + offset, 0xFFC7CED8);
        guiGraphics.fill(x + 2, y + 31, x + 18, y + 34, 0xFF9EA7B2);
    }
}
