/*
 * Draws a two-page ledger spread. Each side's entries are split into pages of blocks that fit a
 * fixed height, and only the current page of each side is drawn. Rendering also rebuilds the click
 * targets and the hover tooltip. Because of that, click and renderTooltip act on whatever the last
 * render produced, so render must run first in each frame. When the journal pages materials and
 * the right side fits on one page, a BookScroll takes the place of the right pager. Every scroll,
 * drag or click on it sends the new offset back to the journal.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookData;
import com.obtarel.mentorbook.BookLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;

public final class BookNativeCanvas {

    /**
     * Clickable rectangle, half-open, so a point on the right or bottom edge misses.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {
        boolean has(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * One drawable slice of an entry. continuation marks a slice after the first, and height
     * already includes captions and minimums but not the 6px gap.
     */
    private record Block(BookJournal.Entry entry, List<FormattedCharSequence> lines, int height, boolean continuation) {
    }

    private final BookJournal journal;

    private final Font font = Minecraft.getInstance().font;

    private final List<Hit> hits = new ArrayList<>();

    /**
     * Wrapped lines cached by "width:text", so the same label at two widths is cached twice.
     */
    private final Map<String, List<FormattedCharSequence>> wraps = new HashMap<>();

    /**
     * Mouse position from the latest render, read by control and page for hover state.
     */
    private double mx;

    private double my;

    private static final int CONTENT_TOP = 99;

    private static final int PAGER_Y = 383;

    private static final int LEFT_X = 111;

    private static final int RIGHT_X = 424;

    private static final int PAGE_W = 274;

    private static final int MATERIAL_PREVIOUS_X = RIGHT_X;

    private static final int MATERIAL_PAGER_W = 36;

    private static final int MATERIAL_NEXT_X = RIGHT_X + PAGE_W - MATERIAL_PAGER_W;

    /**
     * Vertical budget per page. Nine 24px material rows (30px each with the gap, 270 total) fit,
     * and a tenth would reach 294.
     */
    private static final int PAGE_CAPACITY = 274;

    private static final int INK = 0xFF302015;

    private static final int MUTE = 0xFF745637;

    private final BookScroll materials = new BookScroll();

    private String tooltip = "";

    public BookNativeCanvas(BookJournal journal) {
        this.journal = journal;
    }

    public boolean scroll(double mouseX, double mouseY, double wheel) {
        if (!journal.materialPaging()) {
            return false;
        }
        // The offset is pushed to the journal only when the scroll actually moved.
        boolean moved = materials.wheel(mouseX, mouseY, wheel);
        if (moved) {
            journal.scrollMaterials(materials.offset());
        }
        return moved;
    }

    public boolean drag(double mouseX, double mouseY) {
        boolean moved = materials.drag(mouseX, mouseY);
        if (moved) {
            journal.scrollMaterials(materials.offset());
        }
        return moved;
    }

    public boolean release() {
        return materials.release();
    }

    public boolean click(double x, double y) {
        if (journal.materialPaging() && materials.click(x, y)) {
            journal.scrollMaterials(materials.offset());
            return true;
        }
        // Iterates a copy because an action may trigger a render that clears hits.
        for (Hit hit : List.copyOf(hits)) {
            if (hit.has(x, y)) {
                hit.action.run();
                return true;
            }
        }
        return false;
    }

    private List<FormattedCharSequence> wrap(String text, int width) {
        // Crude bound: the whole cache is dropped once it holds more than 300 wraps.
        if (wraps.size() > 300) {
            wraps.clear();
        }
        return wraps.computeIfAbsent(width + ":" + text,
                key -> font.split(BookArt.component(BookData.clean(text), false), width));
    }

    private void line(GuiGraphics graphics, FormattedCharSequence text, int x, int y, int color) {
        graphics.drawString(font, text, x, y, color, false);
    }

    private void control(GuiGraphics graphics, String label, int x, int y, int w, int h,
                         Runnable action, boolean enabled) {
        // Keeps the control's bottom edge at or above y = 399; the hit box uses the shifted y too.
        y = Math.min(y, 399 - h);
        boolean hovered = mx >= x && mx < x + w && my >= y && my < y + h;
        // Sprite 6 when hovered and enabled, 3 when enabled, 4 when disabled.
        int sprite = enabled ? hovered ? 6 : 3 : 4;
        BookArt.sprite(graphics, sprite, x, y, w, h);
        BookTypography.button(graphics, label, x, y, w, h,
                enabled ? INK : MUTE);
        // Disabled controls are drawn but get no hit target.
        if (enabled) {
            hits.add(new Hit(x, y, w, h, action));
        }
    }

    private List<List<Block>> paginate(List<BookJournal.Entry> entries) {
        List<List<Block>> result = new ArrayList<>();
        List<Block> current = new ArrayList<>();
        int used = 0;
        for (BookJournal.Entry source : entries) {
            if (source.kind() == BookJournal.Kind.MATERIAL
                    || source.kind() == BookJournal.Kind.LIST_HEADER) {
                // Fixed-height rows: 24px for materials, 18px for headers, with no wrapping.
                int height = source.kind() == BookJournal.Kind.MATERIAL ? 24 : 18;
                // Breaks only when the page already has something, so an oversized block still
                // gets placed.
                if (used + height > PAGE_CAPACITY && !current.isEmpty()) {
                    result.add(current);
                    current = new ArrayList<>();
                    used = 0;
                }
                current.add(new Block(source, List.of(), height, false));
                used += height + 6;
                continue;
            }
            boolean flexible = source.kind() == BookJournal.Kind.ROW;
            // Text width is 250px without an item and 208px with one, leaving room for the 28px
            // icon.
            int reserved = source.item().isEmpty() ? 24 : 66;
            List<FormattedCharSequence> lines = wrap(source.label(), PAGE_W - reserved);
            // Lines per block: 10 for TEXT, 3 for ROW, 4 for the other kinds.
            int limit = source.kind() == BookJournal.Kind.TEXT ? 10 : flexible ? 3 : 4;
            // Rows keep only their first chunk; other entries continue over several blocks.
            for (int start = 0; start < Math.max(1, lines.size()) && (!flexible || start <= 0); start += limit) {
                // Runs at least once even for an empty label, and the subList start is clamped so
                // that case yields no lines.
                int end = Math.min(lines.size(), start + limit);
                List<FormattedCharSequence> visible = lines.subList(Math.min(start, lines.size()), end);
                int captionHeight = source.kind() == BookJournal.Kind.TEXT || source.kind() == BookJournal.Kind.ACTION ? 12 : 22;
                // Example: a FIELD with two lines and no item is 22 + 24 + 14 = 60px. A TEXT block
                // of 10 lines is 12 + 120 = 132px.
                int height = captionHeight + visible.size() * 12;
                if (!source.item().isEmpty()) {
                    // An item icon forces at least 50px of height.
                    height = Math.max(height, 32 + 18);
                }
                if (source.kind() == BookJournal.Kind.ACTION) {
                    height = Math.max(height, 20 + visible.size() * 12);
                }

                if (source.kind() == BookJournal.Kind.FIELD || source.kind() == BookJournal.Kind.CHOICE) {
                    // The extra 14px holds the detail caption that page draws above FIELD and
                    // CHOICE text.
                    height += 14;
                }
                if (used + height > PAGE_CAPACITY && !current.isEmpty()) {
                    result.add(current);
                    current = new ArrayList<>();
                    used = 0;
                }
                current.add(new Block(source, visible, height, start > 0));
                used += height + 6;
            }
        }
        // Always returns at least one page, possibly empty, so render can safely call get(0).
        if (!current.isEmpty() || result.isEmpty()) {
            result.add(current);
        }
        return result;
    }

    public void render(GuiGraphics graphics, double mx, double my) {
        // Hover state, hits and tooltip are reset here and rebuilt by the drawing below.
        this.mx = mx;
        this.my = my;
        hits.clear();
        tooltip = "";
        BookJournal.Sheet sheet = journal.sheet();
        BookArt.text(graphics, "COLONY LEDGER", LEFT_X, 36, 0.83F, MUTE);
        List<FormattedCharSequence> headlines = wrap(sheet.title(), 198);
        int y = 53;
        // At most two title lines are drawn, each scaled 1.38× inside its own push/pop so the
        // scale does not leak.
        for (FormattedCharSequence headline : headlines.subList(0, Math.min(2, headlines.size()))) {
            graphics.pose().pushPose();
            graphics.pose().translate(LEFT_X, y, 0.0F);
            graphics.pose().scale(1.38F, 1.38F, 1.0F);
            line(graphics, headline, 0, 0, INK);
            graphics.pose().popPose();
            y += 17;
        }
        BookArt.ornament(graphics, LEFT_X, 88, PAGE_W);
        BookArt.fittedCenter(graphics, journal.rightTitle(), 561, 55, 266, 1.35F, INK);
        BookArt.ornament(graphics, RIGHT_X, 88, PAGE_W);
        List<List<Block>> leftPages = paginate(sheet.left());
        List<List<Block>> rightPages = paginate(sheet.right());
        // Pulls stored page indices back in range when the entries shrank since the last frame.
        journal.leftPage = Math.min(journal.leftPage, leftPages.size() - 1);
        journal.rightPage = Math.min(journal.rightPage, rightPages.size() - 1);
        page(graphics, leftPages.get(journal.leftPage), LEFT_X);
        page(graphics, rightPages.get(journal.rightPage), RIGHT_X);
        pager(graphics, LEFT_X, journal.leftPage, leftPages.size(), true);
        // The material scroller replaces the right pager only when the right side fits on one
        // page.
        if (journal.materialPaging() && rightPages.size() == 1) {
            materials.configure(RIGHT_X, 123, PAGE_W, 240, journal.materialCount(), 8);
            materials.set(journal.materialPage());
            materials.render(graphics);
        } else {
            pager(graphics, RIGHT_X, journal.rightPage, rightPages.size(), false);
        }
        control(graphics, "\u2190 Back", LEFT_X, PAGER_Y, 80, 23, journal::back, true);
    }

    private void page(GuiGraphics graphics, List<Block> blocks, int x) {
        // Starts at the same top as paginate and advances by height + 6, so the layout matches the
        // page budget.
        int y = CONTENT_TOP;
        for (Block block : blocks) {
            BookJournal.Entry entry = block.entry();
            int height = block.height();
            boolean hovered = mx >= x && mx < x + PAGE_W && my >= y && my < y + height;
            if (entry.kind() == BookJournal.Kind.LIST_HEADER) {
                BookArt.text(graphics, entry.label(), x + 4, y + 5, BookArt.fittedScale(entry.label(), 192, 0.85F),
                        MUTE);
                BookArt.fittedCenter(graphics, entry.detail(), x + 238, y + 5, 68, 0.82F, MUTE);
                y += height + 6;
                continue;
            }
            if (entry.kind() == BookJournal.Kind.MATERIAL) {

                if (hovered) {
                    // Hovering a material row tints it and shows its detail as the tooltip.
                    graphics.fill(x + 1, y + 1, x + PAGE_W - 1, y + height - 1, 0x16745331);
                    tooltip = entry.detail();
                }
                graphics.fill(x + 2, y + height - 1, x + PAGE_W - 2, y + height, 0x44745331);

                BookArt.item(graphics, entry.item(), x + 5, y + 3, 18);
                // The −1 limit keeps trailing empty parts. "Oak Log\nRequired: 12" gives the name
                // "Oak Log" and the action "12".
                String[] parts = entry.label().split("\\n", -1);
                String name = parts[0];
                String action = String.join(" \u00b7 ", Arrays.copyOfRange(parts, 1, parts.length))
                        .replaceFirst("^Required: ?", "");
                // With no action text, a stack count above 1 is shown instead.
                if (action.isBlank() && entry.item().getCount() > 1) action = Integer.toString(entry.item().getCount());
                BookArt.text(graphics, shortName(name, 168), x + 31, y + 8, 0.90F, INK);
                BookArt.fittedCenter(graphics, action, x + 233, y + 8, 57, 0.90F, INK);
                if (entry.action() != null && entry.enabled()) {
                    // The hit covers 263px, a little narrower than the 274px page.
                    hits.add(new Hit(x, y, 263, height, entry.action()));
                }
                y += height + 6;
                continue;
            }
            boolean clickable = entry.action() != null;
            // FIELD and CHOICE draw their detail as a caption, so it is not reused as a tooltip.
            if (hovered && entry.kind() != BookJournal.Kind.FIELD && entry.kind() != BookJournal.Kind.CHOICE
                    && !entry.detail().isBlank()) tooltip = entry.detail();
            if (entry.kind() == BookJournal.Kind.ACTION) {
                control(graphics, entry.label(), x, y, 263, height, entry.action(), entry.enabled());
                y += height + 6;
                continue;
            }
            // TEXT entries have no frame; the other kinds get one, plus a red bar when hovered and
            // clickable.
            if (entry.kind() != BookJournal.Kind.TEXT) {
                BookArt.frame(graphics, x, y, PAGE_W, height);

                if (hovered && clickable) graphics.fill(x + 3, y + 3, x + 6, y + height - 3, 0xFF882E22);
            }
            int textX = x + 12;
            int textY = y + 8;
            if (!entry.item().isEmpty()) {
                BookArt.item(graphics, entry.item(), x + 10, y + 10, 28);
                textX = x + 54;
            }
            if (entry.kind() == BookJournal.Kind.CHOICE || entry.kind() == BookJournal.Kind.FIELD) {
                BookArt.text(graphics, entry.detail(), textX, textY, 0.82F, MUTE);
                textY += 15;
            }
            for (FormattedCharSequence text : block.lines()) {
                line(graphics, text, textX, textY, entry.enabled() ? INK : MUTE);
                textY += 12;
            }
            if (entry.kind() == BookJournal.Kind.ROW) {
                BookArt.text(graphics, "Details & actions \u2192", textX, y + height - 15, 0.79F, MUTE);
            }
            // Blinking text cursor for the focused field.
            if (entry.kind() == BookJournal.Kind.FIELD && entry.field() != null && entry.field().isFocus()
                    && System.currentTimeMillis() / 500L % 2L == 0L) {
                int cursor = Math.min(248,
                        BookArt.width(entry.field().getText().substring(0,
                                Math.min(entry.field().getCursorPosition(), entry.field().getText().length())), 1.0F));
                graphics.fill(x + 12 + cursor, y + height - 21, x + 13 + cursor, y + height - 9, INK);
            }
            if (clickable && entry.enabled()) {
                hits.add(new Hit(x, y, 263, height, entry.action()));
            }
            y += height + 6;
        }
    }

    private void pager(GuiGraphics graphics, int x, int page, int count, boolean left) {
        // Pagers are drawn only for pages that exist, and `left` tells journal.page which side to
        // turn.
        BookArt.center(graphics, (page + 1) + " / " + count, x + 164, PAGER_Y + 7, 0.86F, MUTE);
        if (page > 0) {
            control(graphics, "\u2039", x + 112, PAGER_Y, 27, 23, () -> journal.page(left, -1), true);
        }
        if (page + 1 < count) {
            control(graphics, "\u203a", x + 240, PAGER_Y, 27, 23, () -> journal.page(left, 1), true);
        }
    }

    private String shortName(String value, int width) {
        value = BookLocale.text(value);
        if (BookArt.width(value, 0.90F) <= width) return value;
        // Drops one code point at a time so surrogate pairs stay intact, until the text plus "…"
        // fits in the width or the text is empty.
        while (!value.isEmpty() && BookArt.width(value + "\u2026", 0.90F) > width) {
            value = value.substring(0, value.offsetByCodePoints(value.length(), -1));
        }
        return value + "\u2026";
    }

    private void materialPager(GuiGraphics graphics) {
        int page = journal.materialPage();
        int count = journal.materialPages();
        // Here the arrows stay visible and are only disabled at the ends.
        control(graphics, "\u2039", MATERIAL_PREVIOUS_X, PAGER_Y, MATERIAL_PAGER_W, 23, () -> journal.pageMaterials(-1), page > 0);
        BookArt.center(graphics, (page + 1) + " / " + count, RIGHT_X + PAGE_W / 2, PAGER_Y + 7, 0.90F, MUTE);
        control(graphics, "\u203a", MATERIAL_NEXT_X, PAGER_Y, MATERIAL_PAGER_W, 23, () -> journal.pageMaterials(1), page + 1 < count);
    }

    public void renderTooltip(GuiGraphics graphics, double mouseX, double mouseY) {
        if (tooltip.isBlank()) return;
        List<FormattedCharSequence> lines = wrap(tooltip, 260);
        // Keeps the tooltip's left edge at or before 524 and its top between 15 and the point
        // where the lines would pass 414.
        int tx = Math.min(524, (int) mouseX + 8);
        int ty = Math.max(15, Math.min((int) mouseY + 14, 414 - lines.size() * 12));
        graphics.pose().pushPose();
        // Raised z so the box draws over the page content, then popped back.
        graphics.pose().translate(0.0F, 0.0F, 350.0F);
        graphics.fill(tx - 5, ty - 5, tx + PAGE_W - 8, ty + lines.size() * 12 + 5, 0xFF35291C);
        for (FormattedCharSequence text : lines) {
            line(graphics, text, tx, ty, 0xFFF3DFBB);
            ty += 12;
        }
        graphics.pose().popPose();
    }
}
