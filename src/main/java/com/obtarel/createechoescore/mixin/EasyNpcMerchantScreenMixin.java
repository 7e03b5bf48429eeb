/*
 * Draws the same nine-slice frame texture around the vanilla merchant screen, but only when the
 * screen belongs to an Easy NPC trader. renderBg first identifies the trader, either by the class
 * name of the menu's trader or, failing that, by a screen title that no vanilla merchant would
 * have. It then reads leftPos, topPos, imageWidth and imageHeight by reflection to size the frame.
 * Each reflective read falls back to a default instead of failing, and an absent texture skips
 * drawing.
 */
package com.obtarel.createechoescore.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MerchantMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MerchantScreen.class)
public abstract class EasyNpcMerchantScreenMixin {

    private static final ResourceLocation FRAME_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "elsatec_ftbq_ui",
            "textures/gui/text_reading_panel_frame_only.png"
    );
    /**
     * Texture size and inner-rectangle edges used as slice bounds for blit. They hold the same
     * values as the dialog screen's frame.
     */
    private static final int FRAME_WIDTH = 5016;
    private static final int FRAME_HEIGHT = 2823;
    private static final int INNER_LEFT = 277;
    private static final int INNER_TOP = 525;
    private static final int INNER_RIGHT = 4740;
    private static final int INNER_BOTTOM = 2543;

    @Inject(method = "renderBg", at = @At("TAIL"))
    private void createEchoes$drawEasyNpcShopFrame(
            GuiGraphics guiGraphics,
            float partialTicks,
            int mouseX,
            int mouseY,
            CallbackInfo ci
    ) {
        // The trader test runs first, so vanilla villager screens never get the frame even when
        // the texture is present.
        if (!createEchoes$isEasyNpcShop())
            return;
        if (Minecraft.getInstance().getResourceManager().getResource(FRAME_TEXTURE).isEmpty())
            return;

        int left = createEchoes$readInheritedInt("leftPos", 0);
        int top = createEchoes$readInheritedInt("topPos", 0);
        // These defaults apply when a field cannot be read; 276 by 166 is the vanilla merchant
        // panel size.
        int width = createEchoes$readInheritedInt("imageWidth", 276);
        int height = createEchoes$readInheritedInt("imageHeight", 166);

        // The inner box is the panel inset by 4 on every side. For example, left 100, top 40 and
        // 276 by 166 give 104, 44, 372, 202, a box 268 by 158.
        int innerLeft = left + 4;
        int innerTop = top + 4;
        int innerRight = left + width - 4;
        int innerBottom = top + height - 4;

        int innerWidth = innerRight - innerLeft;
        int innerHeight = innerBottom - innerTop;
        // For that box the side margins are max(14, round(16.1)) = 16, the top is max(28,
        // round(26.9)) = 28 and the bottom is max(13, round(12.6)) = 13. The outer frame therefore
        // spans 88, 16 to 388, 215.
        int outerLeft = innerLeft - Math.max(14, Math.round(innerWidth * 0.06F));
        int outerTop = innerTop - Math.max(28, Math.round(innerHeight * 0.17F));
        int outerRight = innerRight + Math.max(14, Math.round(innerWidth * 0.06F));
        int outerBottom = innerBottom + Math.max(13, Math.round(innerHeight * 0.08F));

        // Blending is on for the frame's transparent pixels, and the finally block always restores
        // the colour and pose.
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
            guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            guiGraphics.pose().popPose();
        }
    }

    // Easy NPC traders are detected by class name, otherwise by a non-vanilla screen title
    private boolean createEchoes$isEasyNpcShop() {
        // A null trader, such as when the menu lookup fails, falls through to the title test.
        Object trader = createEchoes$readMerchantTrader();
        if (trader != null) {
            // Lower-cased with Locale.ROOT so the match does not depend on the player's locale.
            String traderClass = trader.getClass().getName().toLowerCase(Locale.ROOT);
            if (traderClass.contains("easynpc"))
                return true;
        }

        Component titleComponent = ((Screen) (Object) this).getTitle();
        String title = titleComponent.getString();
        // A vanilla merchant's title is its type name, a translation under entity.minecraft. (a
        // villager's names its profession), so it is excluded in any language; so are the
        // English vanilla titles as text.
        return !title.isBlank()
                && !(titleComponent.getContents() instanceof TranslatableContents contents
                        && contents.getKey().startsWith("entity.minecraft."))
                && !"Villager".equals(title)
                && !"Wandering Trader".equals(title)
                && !"Merchant".equals(title);
    }

    /**
     * Reads the menu's trader field by reflection. A menu that is not a MerchantMenu throws
     * ClassCastException, which the catch turns into null.
     */
    private Object createEchoes$readMerchantTrader() {
        try {
            Object menu = ((MenuAccess<?>) this).getMenu();
            return createEchoes$readField((MerchantMenu) menu, "trader", null);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private int createEchoes$readInheritedInt(String name, int fallback) {
        // Field values come back boxed, so only an Integer counts. Any other value, or an
        // unreadable field, gives the fallback.
        return createEchoes$readField(this, name, fallback) instanceof Integer value ? value : fallback;
    }

    // Looks the field up through the class hierarchy of the target
    private static Object createEchoes$readField(Object target, String name, Object fallback) {
        // A null target returns the fallback without any lookup.
        if (target == null)
            return fallback;

        // Starting from the runtime class lets a field declared in any superclass be found. The
        // first class that declares the name wins.
        Class<?> current = target.getClass();
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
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
        // Screen widths of the three columns and heights of the three rows. The corners keep the
        // margin sizes and the edges stretch along the inner box.
        int leftWidth = innerLeft - outerLeft;
        int centerWidth = innerRight - innerLeft;
        int rightWidth = outerRight - innerRight;

        int topHeight = innerTop - outerTop;
        int middleHeight = innerBottom - innerTop;
        int bottomHeight = outerBottom - innerBottom;

        // Source regions in the texture: 277, 4463 and 276 wide, and 525, 2018 and 280 tall.
        int uLeftWidth = INNER_LEFT - 0;
        int uCenterWidth = INNER_RIGHT - INNER_LEFT;
        int uRightWidth = FRAME_WIDTH - INNER_RIGHT;

        int vTopHeight = INNER_TOP - 0;
        int vMiddleHeight = INNER_BOTTOM - INNER_TOP;
        int vBottomHeight = FRAME_HEIGHT - INNER_BOTTOM;

        blitSlice(guiGraphics, outerLeft, outerTop, leftWidth, topHeight, 0, 0, uLeftWidth, vTopHeight);
        blitSlice(guiGraphics, innerLeft, outerTop, centerWidth, topHeight, INNER_LEFT, 0, uCenterWidth, vTopHeight);
        blitSlice(guiGraphics, innerRight, outerTop, rightWidth, topHeight, INNER_RIGHT, 0, uRightWidth, vTopHeight);

        // Only the side slices are drawn in the middle row, so the vanilla merchant background
        // drawn earlier in renderBg stays visible.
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
        // Zero or negative sizes skip the draw. This happens, for example, when the panel is
        // narrower than its 4-pixel insets.
        if (width <= 0 || height <= 0 || regionWidth <= 0 || regionHeight <= 0)
            return;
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
