/*
 * Reskins the Easy NPC dialog screen with a stretched nine-slice frame texture and a redrawn
 * title. renderBg draws the frame around an inner box built from the screen's leftPos and topPos,
 * which are read by reflection, and from a panel height guessed from the dialog buttons. render
 * repeats the same geometry to place the title on the frame, while renderLabels is cancelled so
 * the screen's own labels are never drawn. After renderDialogButtons, the buttons are snapped into
 * one or two columns that fit inside the frame. Nothing is drawn when the frame texture is absent
 * from the loaded resources.
 */
package com.obtarel.createechoescore.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "de.markusbordihn.easynpc.client.screen.dialog.DialogScreen", remap = false)
public abstract class EasyNpcDialogScreenMixin {

    private static final ResourceLocation FRAME_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "elsatec_ftbq_ui",
            "textures/gui/text_reading_panel_frame_only.png"
    );
    /**
     * Pixel size of the frame texture and the edges of its open inner rectangle. They are passed
     * to blit as the texture size and the slice bounds, so they must match the image.
     */
    private static final int FRAME_WIDTH = 5016;
    private static final int FRAME_HEIGHT = 2823;
    private static final int INNER_LEFT = 277;
    private static final int INNER_TOP = 525;
    private static final int INNER_RIGHT = 4740;
    private static final int INNER_BOTTOM = 2543;

    /**
     * The screen's dialog buttons, which are read and resized in place after they are laid out.
     */
    @Shadow @Final protected ArrayList<Button> dialogButtons;

    @Inject(method = "renderBg", at = @At("TAIL"), remap = false)
    private void createEchoes$drawExternalFtbqFrame(
            GuiGraphics guiGraphics,
            float partialTicks,
            int mouseX,
            int mouseY,
            CallbackInfo ci
    ) {
        // getResource gives an empty Optional when no loaded pack provides the texture, so the
        // frame is skipped rather than drawn as an unknown texture.
        if (Minecraft.getInstance().getResourceManager().getResource(FRAME_TEXTURE).isEmpty())
            return;

        int left = createEchoes$readInheritedInt("leftPos", 0);
        int top = createEchoes$readInheritedInt("topPos", 0);
        int estimatePanelHeight = estimatePanelHeight();

        // Inner box relative to leftPos and topPos. For example, left 100, top 50 and a 176 panel
        // give 109, 71, 386, 218, a box 277 by 147.
        int innerLeft = left + 9;
        int innerTop = top + 21;
        int innerRight = left + 286;
        int innerBottom = top + estimatePanelHeight - 8;

        int innerWidth = innerRight - innerLeft;
        int innerHeight = innerBottom - innerTop;
        // Margins grow with the box but never fall below fixed minimums. For 277 by 147, the sides
        // are max(16, round(18.3)) = 18, the top is max(34, round(27.9)) = 34 and the bottom is
        // max(16, round(14.7)) = 16, so the outer frame spans 91, 37 to 404, 234.
        int outerLeft = innerLeft - Math.max(16, Math.round(innerWidth * 0.066F));
        int outerTop = innerTop - Math.max(34, Math.round(innerHeight * 0.19F));
        int outerRight = innerRight + Math.max(16, Math.round(innerWidth * 0.066F));
        int outerBottom = innerBottom + Math.max(16, Math.round(innerHeight * 0.10F));

        // Blending is enabled so the frame's transparent pixels show the screen beneath.
        RenderSystem.enableBlend();
        guiGraphics.pose().pushPose();
        try {
            guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            drawFrameSlices(
                    guiGraphics,
                    outerLeft, outerTop, outerRight, outerBottom,
                    innerLeft, innerTop, innerRight, innerBottom
            );
        } finally {
            // The finally block resets the colour and pops the pose even if drawing throws, so
            // later rendering does not inherit this state.
            guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            guiGraphics.pose().popPose();
        }
    }

    @Inject(method = "render", at = @At("TAIL"), remap = false)
    private void createEchoes$drawReadableNpcTitle(
            GuiGraphics guiGraphics,
            int mouseX,
            int mouseY,
            float partialTicks,
            CallbackInfo ci
    ) {
        Component title = ((Screen) (Object) this).getTitle();
        if (title == null || title.getString().isBlank())
            return;

        // Repeats the frame geometry from renderBg, of which only outerLeft and outerTop are used
        // here. Both copies must change together or the title drifts off the frame.
        int left = createEchoes$readInheritedInt("leftPos", 0);
        int top = createEchoes$readInheritedInt("topPos", 0);
        int estimatePanelHeight = estimatePanelHeight();
        int innerLeft = left + 9;
        int innerTop = top + 21;
        int innerRight = left + 286;
        int innerBottom = top + estimatePanelHeight - 8;
        int innerWidth = innerRight - innerLeft;
        int innerHeight = innerBottom - innerTop;
        int outerLeft = innerLeft - Math.max(16, Math.round(innerWidth * 0.066F));
        int outerTop = innerTop - Math.max(34, Math.round(innerHeight * 0.19F));

        Font font = Minecraft.getInstance().font;
        // The title sits 22 pixels right and 7 down from the outer frame corner, inside the
        // frame's top band.
        int titleX = outerLeft + 22;
        int titleY = outerTop + 7;
        int width = font.width(title);

        guiGraphics.pose().pushPose();
        try {
            // Draw above the frame and buttons
            guiGraphics.pose().translate(0.0F, 0.0F, 600.0F);
            // A translucent dark backing runs from 4 pixels left of the text to 5 past its width
            // and spans 13 rows. It is drawn before the unshadowed orange text so the text stays
            // legible on the frame.
            guiGraphics.fill(titleX - 4, titleY - 2, titleX + width + 5, titleY + 11, 0xD8000000);
            guiGraphics.drawString(font, title, titleX, titleY, 0xFFFFAA22, false);
        } finally {
            guiGraphics.pose().popPose();
        }
    }

    @Inject(method = "renderLabels", at = @At("HEAD"), cancellable = true, remap = false)
    private void createEchoes$hideOriginalNpcTitle(
            GuiGraphics guiGraphics,
            int mouseX,
            int mouseY,
            CallbackInfo ci
    ) {
        // Cancelling at HEAD skips every label the screen would draw, not only the title. The
        // title is drawn again by the render hook above.
        ci.cancel();
    }

    @Inject(method = "renderDialogButtons", at = @At("TAIL"), remap = false)
    private void createEchoes$alignDialogButtonsInsideFrame(CallbackInfo ci) {
        if (dialogButtons == null || dialogButtons.isEmpty())
            return;

        // The base x is computed once, before any button changes, so the resizing inside the loop
        // cannot shift it.
        int estimateBaseX = estimateBaseX();
        int size = dialogButtons.size();
        for (int index = 0; index < size; index++) {
            Button button = dialogButtons.get(index);
            if (button == null)
                continue;

            // Width 134 marks a half-width button in a two-column grid. It is narrowed to 128 and
            // placed at base + 12 for an even index or base + 154 for an odd one.
            if (button.getWidth() == 134) {
                // With five or more buttons and an odd count, the last one would sit alone on its
                // row, so it spans the full 270. For example, size 5 makes index 4 full width,
                // while size 3 keeps index 2 in the left column.
                boolean lonelyLastOnRow = size >= 5 && size % 2 == 1 && index == size - 1;
                if (lonelyLastOnRow) {
                    button.setX(estimateBaseX + 12);
                    button.setWidth(270);
                } else {
                    button.setX(estimateBaseX + (index % 2 == 0 ? 12 : 154));
                    button.setWidth(128);
                }
            } else if (button.getWidth() == 262) {
                // A 262-wide button fills a whole row and is widened to 270 at the left column
                // position.
                button.setX(estimateBaseX + 12);
                button.setWidth(270);
            }

            // Buttons whose y is 140 or more are moved up by 3.
            if (button.getY() >= 140) {
                button.setY(button.getY() - 3);
            }
        }
    }

    /**
     * Guesses the panel's left edge from the buttons. Wide buttons (250 or more) give their
     * smallest x minus 18; otherwise the smallest x of any button minus 10 is used, and 0 when
     * there are no buttons. For example, a wide button at x 130 gives 112, so full-row buttons
     * land at 124.
     */
    private int estimateBaseX() {
        int minX = Integer.MAX_VALUE;
        int minWideX = Integer.MAX_VALUE;
        for (Button button : dialogButtons) {
            if (button == null)
                continue;
            minX = Math.min(minX, button.getX());
            if (button.getWidth() >= 250)
                minWideX = Math.min(minWideX, button.getX());
        }
        if (minWideX != Integer.MAX_VALUE)
            return minWideX - 18;
        return minX == Integer.MAX_VALUE ? 0 : minX - 10;
    }

    /**
     * Picks one of two panel heights. If any button's bottom lies more than 170 below topPos, the
     * panel is 216 tall, otherwise 176. For example, a 20-high button at topPos + 160 ends at 180,
     * which gives 216. A null list gives 176.
     */
    private int estimatePanelHeight() {
        int topPos = createEchoes$readInheritedInt("topPos", 0);
        int maxBottom = 0;

        if (dialogButtons != null) {
            for (Button button : dialogButtons) {
                if (button == null)
                    continue;
                maxBottom = Math.max(maxBottom, button.getY() + button.getHeight() - topPos);
            }
        }

        return maxBottom > 170 ? 216 : 176;
    }

    // Looks the field up through the class hierarchy, since it is declared in a superclass
    private int createEchoes$readInheritedInt(String name, int fallback) {
        // Starts at the screen's runtime class and walks up. The fallback is returned when no
        // class declares the field or access is refused.
        Class<?> current = getClass();
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field.getInt(this);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            } catch (IllegalAccessException ignored) {
                return fallback;
            }
        }
        return fallback;
    }

    // Nine-slice frame; the centre slice is left empty
    private static void drawFrameSlices(
            GuiGraphics guiGraphics,
            int outerLeft,
            int outerTop,
            int outerRight,
            int outerBottom,
            int innerLeft,
            int innerTop,
            int innerRight,
            int innerBottom
    ) {
        // Screen sizes of the three columns and three rows. The corners keep the margin sizes
        // while the edge slices stretch along the box.
        int leftWidth = innerLeft - outerLeft;
        int centerWidth = innerRight - innerLeft;
        int rightWidth = outerRight - innerRight;

        int topHeight = innerTop - outerTop;
        int middleHeight = innerBottom - innerTop;
        int bottomHeight = outerBottom - innerBottom;

        // Matching texture regions: the columns are 277, 4463 and 276 wide and the rows 525, 2018
        // and 280 tall, and each region is stretched onto its screen slice.
        int uLeftWidth = INNER_LEFT - 0;
        int uCenterWidth = INNER_RIGHT - INNER_LEFT;
        int uRightWidth = FRAME_WIDTH - INNER_RIGHT;

        int vTopHeight = INNER_TOP - 0;
        int vMiddleHeight = INNER_BOTTOM - INNER_TOP;
        int vBottomHeight = FRAME_HEIGHT - INNER_BOTTOM;

        blitSlice(guiGraphics, outerLeft, outerTop, leftWidth, topHeight, 0, 0, uLeftWidth, vTopHeight);
        blitSlice(guiGraphics, innerLeft, outerTop, centerWidth, topHeight, INNER_LEFT, 0, uCenterWidth, vTopHeight);
        blitSlice(guiGraphics, innerRight, outerTop, rightWidth, topHeight, INNER_RIGHT, 0, uRightWidth, vTopHeight);

        // Only the left and right slices are drawn in the middle row, so whatever renderBg drew
        // before this TAIL hook shows through.
        blitSlice(guiGraphics, outerLeft, innerTop, leftWidth, middleHeight, 0, INNER_TOP, uLeftWidth, vMiddleHeight);
        blitSlice(guiGraphics, innerRight, innerTop, rightWidth, middleHeight, INNER_RIGHT, INNER_TOP, uRightWidth, vMiddleHeight);

        blitSlice(guiGraphics, outerLeft, innerBottom, leftWidth, bottomHeight, 0, INNER_BOTTOM, uLeftWidth, vBottomHeight);
        blitSlice(guiGraphics, innerLeft, innerBottom, centerWidth, bottomHeight, INNER_LEFT, INNER_BOTTOM, uCenterWidth, vBottomHeight);
        blitSlice(guiGraphics, innerRight, innerBottom, rightWidth, bottomHeight, INNER_RIGHT, INNER_BOTTOM, uRightWidth, vBottomHeight);
    }

    private static void blitSlice(
            GuiGraphics guiGraphics,
            int x,
            int y,
            int width,
            int height,
            int u,
            int v,
            int regionWidth,
            int regionHeight
    ) {
        // Skips slices with no area, such as the centre column when the box is inverted, so blit
        // never gets zero or negative sizes.
        if (width <= 0 || height <= 0 || regionWidth <= 0 || regionHeight <= 0)
            return;
        // This blit overload scales the regionWidth by regionHeight area at u, v onto width by
        // height on screen, with the full texture size given last.
        guiGraphics.blit(
                FRAME_TEXTURE,
                x,
                y,
                width,
                height,
                u,
                v,
                regionWidth,
                regionHeight,
                FRAME_WIDTH,
                FRAME_HEIGHT
        );
    }
}
