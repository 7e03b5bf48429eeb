/*
 * Draws the mentor book's screen art: text in the book's own fonts, textures, framed panels, tabs,
 * icons, items and ink-blended portraits, all as static helpers over a GuiGraphics. Every texture
 * draw first goes through smooth, which switches each texture object to linear filtering once and
 * remembers it in a weak set. Frames come from pieceFrame's nine-slice, which sprite, frame and
 * tab build on. The text helpers measure a Component styled with the book font and then scale it
 * under a pushed pose, so callers give positions in screen units while glyph size follows the
 * scale.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookLocale;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Drawing primitives for the mentor book. */
public final class BookArt {
    public static final ResourceLocation FONT = id("book");
    public static final ResourceLocation ITALIC = id("book_italic");
    public static final ResourceLocation NUMBERS = id("book_numbers");
    public static final ResourceLocation BOOK = texture("book");
    public static final ResourceLocation PORTRAIT = texture("research/theron_bust");
    public static final ResourceLocation ICONS = texture("gemini/navigation");
    public static final ResourceLocation PANEL = texture("gemini/panel");
    public static final ResourceLocation PORTRAIT_FRAME = texture("gemini/portrait_frame");
    public static final ResourceLocation DIVIDER = texture("gemini/divider");
    public static final int INK = -13623275, MUTED = -9152969, GOLD = -6786751, RED = -7852510, GREEN = -12230603;
    private static final ResourceLocation[] CONTROLS = {texture("gemini/tab"), texture("gemini/tab_selected"), texture("gemini/ribbon"), texture("gemini/button"), texture("gemini/button_disabled"), texture("gemini/footer"), texture("gemini/button_hover")};
    /**
     * Source pixel sizes as width then height, indexed like CONTROLS; sprite and pieceFrame take
     * the drawn and sliced regions from these.
     */
    private static final int[][] CONTROL_SIZE = {{253,217},{261,217},{120,227},{294,141},{294,141},{453,153},{294,141}};
    private static final Set<AbstractTexture> SMOOTH =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Set.add is true only the first time a texture object is seen, so setFilter runs once per
     * texture; weak keys let released textures drop out of the set.
     */
    public static void smooth(ResourceLocation texture) {
        AbstractTexture handle = Minecraft.getInstance().getTextureManager().getTexture(texture);
        if (SMOOTH.add(handle)) handle.setFilter(true, false);
    }
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("echoes_book", path); }
    private static ResourceLocation texture(String path) { return id("textures/gui/" + path + ".png"); }
    public static Component component(String value, boolean italic) { return Component.literal(BookLocale.text(value)).withStyle(style -> style.withFont(italic ? ITALIC : FONT)); }
    /**
     * Rounds up so a scaled width never undercounts, e.g. a 41-pixel string at scale 0.5 gives
     * 20.5, reported as 21.
     */
    public static int width(String value, float scale) { return (int) Math.ceil(Minecraft.getInstance().font.width(component(value, false)) * scale); }
    public static void text(GuiGraphics g, String value, int x, int y, float scale, int color) {
        g.pose().pushPose(); g.pose().translate(x, y, 0); g.pose().scale(scale, scale, 1F);
        g.drawString(Minecraft.getInstance().font, component(value, false), 0, 0, color, false); g.pose().popPose();
    }
    public static void center(GuiGraphics g, String value, int centerX, int y, float scale, int color) {
        // The integer halving can put odd widths one pixel left of true center.
        text(g, value, centerX - width(value, scale) / 2, y, scale, color);
    }
    /** Renders a number in the book's numeral font, centered on {@code centerX}. */
    public static void number(GuiGraphics g, long value, int centerX, int y, float scale, int color) {
        // Uses the numeral font directly and does not pass the digits through BookLocale, unlike
        // component.
        MutableComponent c =
                Component.literal(Long.toString(value)).withStyle(style -> style.withFont(NUMBERS));
        Font font = Minecraft.getInstance().font;
        // Centers with float math, so unlike center this keeps sub-pixel placement.
        g.pose().pushPose(); g.pose().translate(centerX - (font.width(c) * scale) / 2f, y, 0);
        g.pose().scale(scale, scale, 1F); g.drawString(font, c, 0, 0, color, false); g.pose().popPose();
    }
    public static void image(GuiGraphics g, ResourceLocation texture, int x, int y, int w, int h) {
        smooth(texture);
        RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); g.blit(texture, x, y, 0, 0, w, h, w, h);
    }
    public static void sprite(GuiGraphics g, int id, int x, int y, int width, int height) {
        int[] sourceSize = CONTROL_SIZE[id];
        ResourceLocation texture = CONTROLS[id];
        smooth(texture);
        RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
        // Ids 3 and up are stretched as nine-slice frames, id 5 with a 48-pixel source corner
        // drawn at 5, the others 29 drawn at 7; ids below 3 keep their aspect ratio.
        if (id >= 3) {
            pieceFrame(g, texture, x, y, width, height, sourceSize[0], sourceSize[1], id == 5 ? 48 : 29, id == 5 ? 5 : 7);
            return;
        }
        // Fit inside the box and center it: id 2 (120x227) in a 60x60 box gives scale about 0.264,
        // a 32x60 draw, offset 14 pixels from the left.
        float scale = Math.min(width / (float) sourceSize[0], height / (float) sourceSize[1]);
        int drawW = Math.round(sourceSize[0] * scale), drawH = Math.round(sourceSize[1] * scale);
        g.blit(texture, x + (width - drawW) / 2, y + (height - drawH) / 2, drawW, drawH, 0, 0, sourceSize[0], sourceSize[1], sourceSize[0], sourceSize[1]);
    }
    /** Nine-slice frame: {@code slice} is the source corner size, {@code inset} the drawn corner size. */
    private static void pieceFrame(GuiGraphics g, ResourceLocation t, int x, int y, int w, int h, int imageW, int imageH, int slice, int inset) {
        // Clamps corners to half the smaller side so opposite corners never overlap; with w=10,
        // h=40, inset 7, edge becomes 5 and the middle column width is 0.
        int edge = Math.min(inset, Math.min(w, h) / 2);
        int[] dx = {x, x + edge, x + w - edge}, dy = {y, y + edge, y + h - edge}, dw = {edge, w - edge * 2, edge}, dh = {edge, h - edge * 2, edge};
        int[] sx = {0, slice, imageW - slice}, sy = {0, slice, imageH - slice}, sw = {slice, imageW - slice*2, slice}, sh = {slice, imageH - slice*2, slice};
        // Cells with zero or negative drawn size are skipped, so thin frames draw just their
        // corners and edges.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++) if (dw[col] > 0 && dh[row] > 0)
            g.blit(t, dx[col], dy[row], dw[col], dh[row], sx[col], sy[row], sw[col], sh[row], imageW, imageH);
    }
    private static void nine(GuiGraphics g, ResourceLocation t, int x, int y, int w, int h, int u, int v, int uw, int vh, int imageW, int imageH, int slice) {
        // Same nine-slice as pieceFrame but reads a sub-rectangle at u,v of size uw by vh from a
        // larger image, and draws the corners at the source slice size.
        int edge = Math.min(slice, Math.min(w, h) / 2);
        int[] dx = {x, x + edge, x + w - edge}, dy = {y, y + edge, y + h - edge}, dw = {edge, w - edge * 2, edge}, dh = {edge, h - edge * 2, edge};
        int[] sx = {u, u + slice, u + uw - slice}, sy = {v, v + slice, v + vh - slice}, sw = {slice, uw - slice*2, slice}, sh = {slice, vh - slice*2, slice};
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++) if (dw[col] > 0 && dh[row] > 0)
            g.blit(t, dx[col], dy[row], dw[col], dh[row], sx[col], sy[row], sw[col], sh[row], imageW, imageH);
    }
    public static void icon(GuiGraphics g, int id, int x, int y, int size) {
        smooth(ICONS);
        // Icons sit in a 5-column grid of 192-pixel cells in a 960x384 sheet, giving ids 0 to 9;
        // id 7 reads column 2, row 1, at 384,192.
        int sx = (id % 5) * 192, sy = (id / 5) * 192; RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
        g.blit(ICONS, x, y, size, size, sx, sy, 192, 192, 960, 384);
    }
    public static void item(GuiGraphics g, ItemStack stack, int x, int y, int size) {
        if (stack.isEmpty()) return;
        // Item models render at 16 pixels, so scaling by size/16 makes the item exactly size
        // pixels wide.
        g.pose().pushPose(); g.pose().translate(x, y, 0); g.pose().scale(size / 16f, size / 16f, 1f);
        g.renderItem(stack, 0, 0); g.pose().popPose();
    }
    public static float fittedScale(String value, int max, float target) {
        int measured = Minecraft.getInstance().font.width(component(value, false));
        // A zero width returns the target to avoid dividing by zero; otherwise the scale shrinks
        // to fit, e.g. 200 measured pixels with max 151 and target 1.5 gives about 0.755.
        return measured == 0 ? target : Math.min(target, Math.max(1, max) / (float) measured);
    }
    public static void fittedCenter(GuiGraphics g, String value, int centerX, int y, int max, float target, int color) {
        center(g, value, centerX, y, fittedScale(value, max, target), color);
    }
    public static void background(GuiGraphics g) {
        image(g, BOOK, 58, 8, 684, 416);
    }

    /** A one-pixel horizontal seam. */
    public static void line(GuiGraphics g, int x, int y, int width) {
        g.fill(x, y, x + width, y + 1, -1720233167);
    }

    public static void diamond(GuiGraphics g, int cx, int cy, int color) {
        // Each row r has half-width 2-|r|, giving rows 1, 3, 5, 3 and 1 pixels wide centered on
        // cx,cy.
        for (int r = -2; r <= 2; r++)
            g.fill(cx - (2 - Math.abs(r)), cy + r, cx + (2 - Math.abs(r)) + 1, cy + r + 1, color);
    }

    /** Two seams with the divider emblem drawn between them. */
    public static void ornament(GuiGraphics g, int x, int y, int width) {
        smooth(DIVIDER);
        int center = x + width / 2;
        // Each seam stops 11 pixels from center, leaving a 22-pixel gap; with width 100 the seams
        // cover x to x+39 and x+61 to x+100.
        line(g, x, y, Math.max(0, width / 2 - 11));
        line(g, center + 11, y, Math.max(0, width / 2 - 11));
        RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
        // Draws a 48x20 region at u=193 of the 434x20 divider sheet, shrunk to 20x9 and centered
        // on the gap.
        g.blit(DIVIDER, center - 10, y - 4, 20, 9, 193, 0, 48, 20, 434, 20);
    }

    public static void frame(GuiGraphics g, int x, int y, int w, int h) {
        smooth(PANEL);
        RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
        // The panel art is 366x163 with 12-pixel source corners drawn 3 pixels wide.
        pieceFrame(g, PANEL, x, y, w, h, 366, 163, 12, 3);
    }

    /** A selectable navigation tab with an icon above its label. */
    public static void tab(GuiGraphics g, int id, int x, int y, int w, int h, String label, boolean selected) {
        sprite(g, selected ? 1 : 0, x, y, w, h);
        // Repeats sprite's fit math for CONTROL_SIZE entries 1 and 0 so the icon and label land on
        // the tab art where sprite placed it.
        int sourceW = selected ? 261 : 253;
        float scale = Math.min(w / (float) sourceW, h / 217f);
        int drawW = Math.round(sourceW * scale), drawH = Math.round(217f * scale);
        float left = x + (w - drawW) / 2, top = y + (h - drawH) / 2;
        // Label bounds are source-pixel offsets from the art's left edge (51 or 47) and right edge
        // (17), scaled the same way as the art.
        float textLeft = left + (selected ? 51 : 47) * scale;
        float textRight = left + (sourceW - 17) * scale;
        float labelCenter = (textLeft + textRight) / 2f;
        int icon = Math.round(112 * scale);
        // Id 10 borrows icon 1; other ids select their own grid cell.
        icon(g, id == 10 ? 1 : id, Math.round(labelCenter - icon / 2f),
                Math.round(top + 25 * scale), icon);
        BookTypography.label(g, label, textLeft, top + 145 * scale, textRight - textLeft,
                46 * scale, 0.96F, false, selected ? -729163 : INK);
    }

    /**
     * Multiplies an artwork onto what is already drawn, so its paper background drops out
     * and only the ink darkens the page. Only the rows between {@code clipTop} and
     * {@code clipBottom} are drawn.
     */
    public static void inkSlice(GuiGraphics g, ResourceLocation texture, int sourceW, int sourceH,
                                int left, float top, int measuredH, int clipTop, int clipBottom) {
        // The drawn width is measuredH, so scale maps source pixels to that width; height follows
        // the same scale.
        float scale = measuredH / (float) sourceW;
        // Keeps only whole source rows that fall inside the clip; with top 25, clip 25 to 104 and
        // scale 0.5, rows 0 to 158 are kept, capped at sourceH.
        int firstRow = Math.max(0, (int) Math.ceil((clipTop - top) / scale));
        int lastRow = Math.min(sourceH, (int) Math.floor((clipBottom - top) / scale));
        if (lastRow <= firstRow) return;
        smooth(texture);
        // Flushing first makes earlier batched draws reach the target before the blend changes,
        // since the multiply reads what is already there.
        g.flush();
        RenderSystem.enableBlend();
        // Color becomes source times destination, so white leaves the page unchanged and darker
        // pixels darken it; destination alpha is kept as is.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.DST_COLOR,
                GlStateManager.DestFactor.ZERO, GlStateManager.SourceFactor.ZERO,
                GlStateManager.DestFactor.ONE);
        g.pose().pushPose();
        try {
            g.pose().translate(left, top + firstRow * scale, 0);
            g.pose().scale(scale, scale, 1F);
            g.blit(texture, 0, 0, sourceW, lastRow - firstRow, 0, firstRow, sourceW,
                    lastRow - firstRow, sourceW, sourceH);
            // Flushing inside the try draws the slice under the multiply blend before finally
            // restores the default blend and pose, even if a draw throws.
            g.flush();
        } finally {
            g.pose().popPose();
            RenderSystem.defaultBlendFunc();
        }
    }

    public static void mentor(GuiGraphics g) {
        BookPortraits.Portrait portrait = BookPortraits.get(MentorContext.npc());
        if (portrait != null) {
            // Width that makes the portrait about 78 pixels tall, capped at 118; a 200x300
            // portrait gets 52, scale 0.26, height 78.
            int portraitW = Math.min(118, (int) (78f * portrait.width() / portrait.height()));
            // The clip from 25 to 104 cuts off any part of a tall portrait below that window; with
            // no portrait the art is skipped but the name and label still draw.
            inkSlice(g, portrait.texture(), portrait.width(), portrait.height(),
                    108, 25, portraitW, 25, 104);
        }
        String name = MentorContext.name();
        // The name shrinks below 1.5 only when it would exceed 151 pixels.
        text(g, name, 233, 34, fittedScale(name, 151, 1.5F), INK);
        BookTypography.label(g, MentorContext.citizen()
                        ? "echoes.book.colony.mentor" : "echoes.book.camp.mentor",
                232, 55, 152, 36, 0.93F, true, INK);
    }

}
