/*
 * Draws the book screen each frame: the tab strip, a close button, and one section page picked
 * from controller.section. The citizen sections (overview, requests, happiness, family, job,
 * movement) and the colony talk page are drawn here, and MentorPages draws the others. Each render
 * call first clears the hotspot list, the visible scroll list and the tooltip. Drawing helpers
 * then register click rectangles as they paint, so click, hit, drag and wheel only see regions
 * from the latest frame. Wrapped lines, glyph counts and inventory totals are cached until
 * invalidate, item stacks are cached for the canvas's lifetime, and scroll offsets persist by key.
 * renderLast draws the tooltip collected during render, so it must run after render in the same
 * frame.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookLocale;
import com.obtarel.mentorbook.MovementPayload;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.IDeliverable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class BookCanvas {
    /**
     * Column x positions and the shared column width that titles, cards and frames are laid out
     * against; for example RX + PW = 698 is the right edge of every frame drawn at RX.
     */
    private static final int LX = 111, RX = 424, PW = 274;
    /**
     * Tab labels indexed by section number; render draws one tab per entry and shows index 5 as
     * "Camp" when no citizen is set, while render sends any section from 10 up to progress.
     */
    private static final String[] TITLES = {
            "Overview", "Requests", "Inventory", "Happiness",
            "Family", "Job", "Research", "Shop",
            "Talk", "Movement", "Progress"};

    private final BookController controller;
    private final Font font = Minecraft.getInstance().font;
    /**
     * Click rectangles from the current frame, scanned in insertion order by click, so the
     * earliest registered rectangle under the cursor wins.
     */
    private final List<Hotspot> spots = new ArrayList<>();
    /**
     * Wrapped lines keyed by width, scale, prominence and text; invalidate clears it.
     */
    private final Map<String, List<FormattedCharSequence>> wrapped = new HashMap<>();
    /**
     * Wrapped multi-paragraph prose, keyed with a "prose:" prefix plus every input so differently
     * wrapped copies of one body never collide.
     */
    private final Map<String, List<FormattedCharSequence>> proseWrapped = new HashMap<>();
    /**
     * Glyph counts keyed by object identity, so a count is reused only while the same line object
     * comes back from the wrap caches; invalidate clears it together with them.
     */
    private final Map<FormattedCharSequence, Integer> glyphLengths = new IdentityHashMap<>();
    /**
     * Resolved stacks per id, never cleared by invalidate; ids that do not name a registered item
     * map to ItemStack.EMPTY.
     */
    private final Map<String, ItemStack> items = new HashMap<>();
    /**
     * Inventory totals per id, kept until invalidate, so they do not follow inventory changes
     * between invalidations.
     */
    private final Map<String, Long> counts = new HashMap<>();
    private List<FormattedCharSequence> story = List.of();
    private String storyKey = "";
    /**
     * Hover text gathered while rendering; empty means renderLast draws no tooltip.
     */
    private String tooltip = "";
    /**
     * Mouse position from the latest render call, used for hover tests by link, button, itemIcon
     * and the happiness rows.
     */
    private double mx, my;
    /**
     * Scroll state keyed by caller-chosen strings; unlike visibleScrolls it survives across
     * frames, so offsets persist while the same key is drawn.
     */
    private final Map<String, BookScroll> scrolls = new LinkedHashMap<>();
    /**
     * Scrolls configured during the current frame; only these receive wheel, drag and click input.
     */
    private final List<BookScroll> visibleScrolls = new ArrayList<>();
    private final BookProgress progress = new BookProgress();
    private final MentorPages pages;
    private int progressSelection;

    public void resetScroll() { scrolls.clear(); }
    /**
     * Returns the persistent scroll for key, updates its geometry every frame and marks it
     * visible. When the map already holds 65 or more entries it is emptied first, so every scroll,
     * including the one requested, restarts from a fresh BookScroll.
     */
    BookScroll scroll(String key, int x, int y, int w, int h, int rows, int visible) {
        if (scrolls.size() > 64) scrolls.clear();
        BookScroll value = scrolls.computeIfAbsent(key, ignored -> new BookScroll());
        value.configure(x, y, w, h, rows, visible);
        visibleScrolls.add(value);
        return value;
    }

    /**
     * Splits body into paragraphs at blank lines, wraps each one and separates them with one empty
     * line. A quoted opening paragraph is wrapped as prominent, and in non-prominent prose it gets
     * a second empty line after it. With a quoted opening and two paragraphs, non-prominent output
     * is the opening lines, two empty lines, then the second paragraph.
     */
    private List<FormattedCharSequence> prose(String body, int width, float scale, boolean prominent) {
        return proseWrapped.computeIfAbsent("prose:" + width + ":" + scale + ":"
                + prominent + ":" + body, ignored -> {
            List<FormattedCharSequence> rendered = new ArrayList<>();
            // Stripping first keeps leading or trailing blank lines from producing empty
            // paragraphs; an empty body still yields one empty paragraph, so paragraphs[0] always
            // exists.
            String[] paragraphs = body.strip().split("\\n\\s*\\n");
            boolean opening = BookProse.quoted(paragraphs[0]);
            for (int index = 0; index < paragraphs.length; index++) {
                if (index > 0) {
                    rendered.add(FormattedCharSequence.EMPTY);
                    if (index == 1 && opening && !prominent)
                        rendered.add(FormattedCharSequence.EMPTY);
                }
                // && binds tighter than ||, so a line is prominent when the whole call is
                // prominent or when it belongs to a quoted opening paragraph.
                rendered.addAll(lines(paragraphs[index], width, scale, prominent
                        || index == 0 && opening));
            }
            return rendered;
        });
    }

    /**
     * Draws prose in a scrollable box with a fixed 15-pixel line step, wrapping 14 pixels narrower
     * than the box. A height of 244 gives 16 visible rows. The same prefix+body string keys both
     * the scroll offset and the typewriter reveal, so each distinct text keeps its own position
     * and reveal progress.
     */
    void scrollingProse(GuiGraphics g, String prefix, String body, int x, int y, int width,
                        int height, float scale, boolean prominent) {
        List<FormattedCharSequence> rendered = prose(body, width - 14, scale, prominent);
        int step = 15;
        int rows = height / step;
        BookScroll value = scroll(prefix + body, x, y, width, height, rendered.size(), rows);
        // Only the window from the scroll offset to offset+rows is drawn, clamped to the number of
        // lines.
        writeLines(g, rendered, value.offset(), Math.min(rendered.size(), value.offset() + rows),
                x, y, scale, step, prefix + body);
        value.render(g);
    }

    void illustratedProseAt(GuiGraphics g, BookProgress.Entry entry, String body,
                            int x, int y, int width, int height) {
        // Uses the fixed "legacy-research" prefix at scale 1.08, so scroll and reveal state are
        // keyed by that prefix plus the body.
        scrollingProse(g, "legacy-research", body, x, y, width, height, 1.08f, false);
    }

    /**
     * Wheel input is swallowed while the entrance animation runs, goes to the journal canvas while
     * it is active, and otherwise goes to the first visible scroll that accepts it. Scrolling
     * finishes the typewriter so the newly shown lines appear in full.
     */
    public boolean scroll(double x, double y, double amount) {
        if (controller.entrance.animating()) return true;
        if (controller.journal.active()) return controller.nativeCanvas.scroll(x, y, amount);
        for (BookScroll value : visibleScrolls)
            if (value.wheel(x, y, amount)) { controller.writing.finish(); return true; }
        return false;
    }

    /**
     * Same routing as the wheel, without the entrance check; a drag that moves a scroll also
     * finishes the typewriter.
     */
    public boolean drag(double x, double y) {
        if (controller.journal.active()) return controller.nativeCanvas.drag(x, y);
        for (BookScroll value : visibleScrolls)
            if (value.drag(x, y)) { controller.writing.finish(); return true; }
        return false;
    }

    public boolean release() {
        // The journal canvas and every stored scroll, not only the visible ones, are told of the
        // release.
        boolean active = controller.nativeCanvas.release();
        // |= does not short-circuit, so every scroll gets release even after one has reported
        // true.
        for (BookScroll value : scrolls.values()) active |= value.release();
        return active;
    }

    public BookCanvas(BookController controller) {
        this.controller = controller;
        // MentorPages receives this canvas so it can use the package-private drawing helpers.
        this.pages = new MentorPages(this, controller);
    }
    public void invalidate() {
        // Clears the text caches and glyph counts, which are keyed by their line objects, plus
        // inventory totals; item stacks and scroll offsets stay.
        glyphLengths.clear(); wrapped.clear(); proseWrapped.clear(); counts.clear();
        storyKey = "";
    }
    /**
     * Counts pages at 14 lines each, rounding up: 15 lines give (15+13)/14 = 2 pages and zero
     * lines still give 1. With section 8 and nativeTalk it counts the wrapped colony inquiry
     * instead of story.
     */
    public int storyPages() {
        int lines = controller.section == 8 && controller.nativeTalk
                ? lines(controller.colonyDialogue.inquiry(), PW, 1.12f, true).size()
                : story.size();
        return Math.max(1, (lines + 13) / 14);
    }

    public static void background(GuiGraphics g) { BookArt.background(g); }
    /**
     * Localises value and returns it unchanged if it fits. Otherwise it drops trailing characters
     * one at a time until the text plus an ellipsis fits, which can leave the ellipsis alone.
     */
    String fit(String value, int width, float scale) {
        value = BookLocale.text(value);
        if (BookArt.width(value, scale) <= width) return value;
        while (!value.isEmpty() && BookArt.width(value + "\u2026", scale) > width)
            value = value.substring(0, value.length() - 1);
        return value + "\u2026";
    }

    /**
     * Splits at width / scale because lines are drawn scaled afterwards: width 274 at scale 1.12
     * splits at 244 unscaled pixels, which fills about 274 on screen.
     */
    private List<FormattedCharSequence> lines(String text, int width, float scale, boolean prominent) {
        return wrapped.computeIfAbsent(width + ":" + scale + ":" + prominent + ":" + text,
                ignored -> font.split(BookProse.parse(text, prominent), (int) (width / scale)));
    }

    private void lineText(GuiGraphics g, FormattedCharSequence line, int x, int y,
                          float scale, int colour) {
        // Translate before scale so x and y stay in screen pixels while only the glyphs are
        // enlarged; push and pop keep the transform from leaking into later draws.
        g.pose().pushPose(); g.pose().translate(x, y, 0); g.pose().scale(scale, scale, 1);
        g.drawString(font, line, 0, 0, colour, false); g.pose().popPose();
    }

    int paragraph(GuiGraphics g, String text, int x, int y, int width, int bottom, float scale, int colour) {
        for (FormattedCharSequence line : lines(text, width, scale, false)) {
            if (y + 12 > bottom) break;
            lineText(g, line, x, y, scale, colour); y += 13;
        }
        return y;
    }

    // Typewriter effect: only the glyphs revealed so far are drawn, counting those on lines scrolled past.
    private void writeLines(GuiGraphics g, List<FormattedCharSequence> text, int start, int end,
                            int x, int y, float scale, int step, String key) {
        // Integer.MAX_VALUE from writing.visible means no reveal limit; any other value is the
        // number of glyphs revealed so far.
        int remaining = controller.writing.visible(key, System.nanoTime());
        if (remaining != Integer.MAX_VALUE) {
            // Lines scrolled past use up their share of the reveal first, floored at zero, so
            // reveal continues on the first visible line.
            for (int index = 0; index < start; index++)
                remaining = Math.max(0, remaining - glyphLengths.computeIfAbsent(text.get(index), line -> {
                    int[] length = {0}; line.accept((position, style, codePoint) -> { length[0]++; return true; }); return length[0];
                }));
        }
        for (int index = start; index < end; index++) {
            FormattedCharSequence line = text.get(index);
            // Counts glyphs by visiting each character of the line once.
            int length = glyphLengths.computeIfAbsent(line, value -> {
                int[] count = {0}; value.accept((i, s, c) -> { count[0]++; return true; }); return count[0];
            });
            // Fully revealed lines draw whole and a partly revealed line draws its prefix.
            // Unrevealed lines draw nothing but still advance y. With 10 revealed and lines of 6
            // and 8 glyphs, the first draws whole and the second shows 4.
            if (remaining >= length) lineText(g, line, x, y, scale, 0xFF302015);
            else if (remaining > 0) lineText(g, BookProse.prefix(line, remaining), x, y, scale, 0xFF302015);
            // Subtraction is skipped for the unlimited case so the value stays recognisable as
            // unlimited on every line.
            if (remaining != Integer.MAX_VALUE) remaining = Math.max(0, remaining - length);
            y += step;
        }
    }

    void title(GuiGraphics g, String value, int x, int y) {
        // Centred over the column width and shrunk to fit within PW - 12, with an ornament rule 23
        // pixels below.
        BookArt.fittedCenter(g, value, x + PW / 2, y, PW - 12, 1.45f, 0xFF302015);
        BookArt.ornament(g, x + 12, y + 23, PW - 24);
    }

    void link(GuiGraphics g, String text, int x, int y, int width, Runnable action) {
        text = BookLocale.text(text);
        // The hover test covers 16 pixels of height while the registered hotspot below is 17 tall.
        boolean hovered = mx >= x && mx < x + width && my >= y && my < y + 16;
        BookArt.text(g, text, x, y, BookArt.fittedScale(text, width, .95f),
                hovered ? 0xFF882E22 : 0xFF745637);
        // The hover underline stops at the text's own width when that is shorter than the link.
        if (hovered) BookArt.line(g, x, y + 12, Math.min(width, BookArt.width(text, .95f)));
        spots.add(new Hotspot(x, y, width, 17, action));
    }

    void button(GuiGraphics g, String text, int x, int rawY, int width, int height,
                boolean enabled, Runnable action) {
        // Clamps the button so its bottom never passes 399: rawY 377 with height 24 becomes 375.
        int y = Math.min(rawY, 399 - height);
        boolean hovered = mx >= x && mx < x + width && my >= y && my < y + height;
        // Sprite 3 is normal, 6 hovered and 4 disabled; disabled buttons register no hotspot, so
        // clicks on them fall through.
        BookArt.sprite(g, enabled ? (hovered ? 6 : 3) : 4, x, y, width, height);
        BookTypography.button(g, text, x, y, width, height,
                enabled ? 0xFF302015 : 0xFF745637);
        if (enabled) spots.add(new Hotspot(x, y, width, height, action));
    }

    private ItemStack item(String id) {
        return items.computeIfAbsent(id, ignored -> {
            // tryParse yields null for a malformed id, which also ends up as EMPTY.
            ResourceLocation key = ResourceLocation.tryParse(id);
            return key != null && BuiltInRegistries.ITEM.containsKey(key)
                    ? new ItemStack(BuiltInRegistries.ITEM.get(key)) : ItemStack.EMPTY;
        });
    }
    String name(String id) {
        ItemStack stack = item(id);
        // Ids without a registered item fall back to a localised key, with the raw id as the
        // default text.
        return stack.isEmpty() ? BookLocale.value("theron.book.item." + id, id)
                : stack.getHoverName().getString();
    }

    /**
     * Totals the count of every player slot holding the target item; it is 0 with no player or an
     * unknown id, and the result is cached until invalidate.
     */
    private long inventory(String id) {
        return counts.computeIfAbsent(id, ignored -> {
            LocalPlayer player = Minecraft.getInstance().player;
            ItemStack target = item(id);
            if (player == null || target.isEmpty()) return 0L;
            long total = 0;
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (stack.is(target.getItem())) total += stack.getCount();
            }
            return total;
        });
    }

    void itemIcon(GuiGraphics g, String id, int x, int y, int size) {
        BookArt.item(g, item(id), x, y, size);
        // The tooltip shows the display name and the raw id on separate lines.
        if (mx >= x && mx < x + size && my >= y && my < y + size)
            tooltip = name(id) + "\n" + id;
    }

    public void render(GuiGraphics g, double mouseX, double mouseY) {
        // Per-frame state is reset before anything draws, so hotspots, visible scrolls and tooltip
        // describe only this frame.
        mx = mouseX; my = mouseY; spots.clear(); visibleScrolls.clear(); tooltip = "";
        for (int tab = 0; tab < TITLES.length; tab++) {
            // Citizen-only tabs are hidden for other mentors; requests stay for cogsworth.
            if (!MentorContext.citizen() && (tab == 1
                    && !MentorContext.npc().equals("cogsworth")
                    || tab == 3 || tab == 4)) continue;
            // The first six tabs stack at x 23 every 56 pixels and the rest at x 724 every 70, so
            // tab 7 sits at y 119.
            int tabIndex = tab, x = tab < 6 ? 23 : 724, y = tab < 6 ? 49 + tab * 56 : 49 + (tab - 6) * 70;
            BookArt.tab(g, tab, x, y, 55, 51, tab == 5 && controller.citizen == null ? "Camp" : TITLES[tab], controller.section == tab);
            spots.add(new Hotspot(x, y, 55, 51, () -> controller.choose(tabIndex)));
        }
        // The close button is registered before the container check, so it stays clickable while a
        // container is shown.
        button(g, "\u00D7", 706, 27, 23, 25, true, controller::close);
        if (Minecraft.getInstance().screen instanceof BookColonyContainerScreen container
                && container.showingContainer()) return;
        if (controller.journal.active()) {
            controller.nativeCanvas.render(g, mouseX, mouseY); return;
        }
        // When the bridge draws a page, the rest of the dispatch is skipped.
        if (RepairBookBridge.render(controller, g, mouseX, mouseY)) return;
        // Sections below 6 with no citizen show camp pages. Sections 6 to 9 each return after
        // their page. Anything from 10 upward shows progress.
        if (controller.section < 6) {
            if (controller.citizen == null) {
                if (controller.section == 0) { pages.campOverview(g); return; }
                pages.camp(g); return;
            }
        } else if (controller.section == 6) { pages.research(g); return;
        } else if (controller.section == 7) { pages.shop(g); return;
        } else if (controller.section == 8) {
            if (controller.nativeTalk) colonyTalk(g); else pages.talk(g); return;
        } else if (controller.section == 9) {
            if (controller.citizen == null) pages.campMovement(g); else movement(g); return;
        } else { progress(g); return; }
        // Reached only for sections 0 to 5 with a citizen set.
        citizenPages(g);
    }

    void card(GuiGraphics g, String title, String value, int x, int y, int width, int height) {
        BookArt.frame(g, x, y, width, height);
        BookArt.text(g, title, x + 12, y + 9, .95f, 0xFF745637);
        paragraph(g, value, x + 12, y + 26, width - 24, y + height - 4, 1.12f, 0xFF302015);
    }

    /**
     * Draws a framed bar whose fill is clamped to 0..1 of the track: 15 of 20 on a 252-pixel track
     * fills 189. A maximum of 0 gives a full bar for a positive value and an empty one for 0,
     * since NaN casts to 0.
     */
    void meter(GuiGraphics g, String title, double value, double maximum, int x, int y, int width, int colour) {
        BookArt.frame(g, x, y, width, 47);
        BookArt.text(g, title, x + 10, y + 8, 1.06f, 0xFF302015);
        BookArt.text(g, String.format(Locale.ROOT, "%.1f / %.0f", value, maximum), x + width - 87, y + 10, .87f, 0xFF745637);
        int trackX = x + 11, trackY = y + 31, trackWidth = width - 22;
        g.fill(trackX, trackY, trackX + trackWidth, trackY + 5, 0xFFCBB48A);
        g.fill(trackX, trackY, trackX + (int)(trackWidth * Math.max(0, Math.min(1, value / maximum))), trackY + 5, colour);
    }

    private void citizenPages(GuiGraphics g) {
        // Section 2 draws nothing here, not even the mentor art.
        if (controller.section == 2) return;
        BookArt.mentor(g);
        switch (controller.section) {
            case 0 -> overview(g); case 1 -> requests(g);
            case 3 -> happiness(g); case 4 -> family(g); case 5 -> job(g);
        }
    }

    private void overview(GuiGraphics g) {
        ICitizenDataView citizen = controller.citizen;
        title(g, "A craftsman's life", LX, 111);
        title(g, "Skills & experience", RX, 44);
        meter(g, "Health", citizen.getHealth(), citizen.getMaxHealth(), LX, 140, PW, 0xFF456035);
        meter(g, "Saturation", citizen.getSaturation(), 60, LX, 198, PW, 0xFFA4783B);
        meter(g, "Happiness", citizen.getHappiness(), 10, LX, 256, PW, 0xFF8C5C3E);
        card(g, "Right now", controller.ledger.activity, LX, 317, PW, 57);
        int y = 93;
        // Skill rows stack every 25 pixels from y 93, each with a hairline rule under it.
        for (CitizenLedger.Row row : controller.ledger.skills) {
            BookArt.text(g, row.title(), 434, y + 5, 1.05f, 0xFF302015);
            BookArt.number(g, (long)row.amount(), 678, y + 5, 1.03f, 0xFF302015);
            g.fill(434, y + 21, 688, y + 22, 0x33745331); y += 25;
        }
        button(g, "View current requests", 137, 377, 222, 24, true, () -> controller.choose(1));
        link(g, "Refresh citizen", 486, 395, 172, controller::refreshCitizen);
    }

    private void requests(GuiGraphics g) {
        title(g, "Requests", LX, 111);
        if (!RepairBookBridge.nativeHeader(controller, g)) title(g, "Supplies & delivery", RX, 44);
        List<IRequest<?>> requests = controller.ledger.requests;
        if (requests.isEmpty()) {
            BookArt.icon(g, 1, 216, 151, 64);
            paragraph(g, "The forge has no open material requests at the moment.", 126, 243, 244, 314, 1.16f, 0xFF302015);
            card(g, "Workplace", CitizenLedger.buildingName(controller.ledger.work), RX, 106, PW, 63);
            paragraph(g, "echoes.book.requests.empty", 436, 202, 250, 308, 1.12f, 0xFF302015);
            button(g, "Refresh requests", 464, 347, 194, 34, true, controller::refreshCitizen); return;
        }
        // Pulls the selection back to the last request when the list has shrunk since it was
        // chosen.
        controller.selection = Math.min(controller.selection, requests.size() - 1);
        // Five requests per list page; nativePage picks which five.
        int pageStart = controller.nativePage * 5, pageEnd = Math.min(requests.size(), pageStart + 5);
        for (int index = pageStart; index < pageEnd; index++) {
            final int selected = index;
            IRequest<?> row = requests.get(index); int y = 139 + (index - pageStart) * 47;
            BookArt.frame(g, LX, y, PW, 41);
            if (index == controller.selection) g.fill(114, y + 3, 117, y + 38, 0xFF882E22);
            paragraph(g, row.getShortDisplayString().getString(), 124, y + 8, 248, y + 39, 1.04f, 0xFF302015);
            // Selecting a request also resets its detail paging to the first page.
            spots.add(new Hotspot(LX, y, PW, 41, () -> {
                controller.selection = selected;
                controller.detailPage = 0;
            }));
        }
        IRequest<?> selected = requests.get(controller.selection);
        title(g, fit(selected.getShortDisplayString().getString(), PW, 1.15f), RX, 91);
        // Only the first display stack is shown, if any.
        ItemStack rendered = selected.getDisplayStacks().stream().findFirst().orElse(ItemStack.EMPTY);
        if (!rendered.isEmpty()) {
            itemIcon(g, BuiltInRegistries.ITEM.getKey(rendered.getItem()).toString(), 438, 131, 32);
            paragraph(g, rendered.getHoverName().getString(), 483, 141, 203, 176, 1.11f, 0xFF302015);
        }
        List<FormattedCharSequence> details = lines(selected.getLongDisplayString().getString(), PW - 20, 1.06f, false);
        // Details page eight lines at a time, rounding up: 17 lines give 3 pages.
        int detailPages = Math.max(1, (details.size() + 7) / 8);
        // The stored detail page is clamped here rather than in the controller, so a shorter
        // request cannot index past its last page.
        int detailPage = Math.min(controller.detailPage, detailPages - 1);
        int y = 182;
        for (int index = detailPage * 8; index < Math.min(details.size(), detailPage * 8 + 8); index++) {
            lineText(g, details.get(index), 434, y, 1.06f, 0xFF302015); y += 13;
        }
        // Deliverables compare the needed count with what the ledger reports available. Delivering
        // is allowed when the controller is not busy and either something is available or the
        // player is in creative mode.
        if (selected.getRequest() instanceof IDeliverable deliverable) {
            int needed = deliverable.getCount(), available = controller.ledger.available(selected);
            card(g, "Required", Integer.toString(needed), RX, 302, 130, 46);
            card(g, "In your inventory", Integer.toString(available), 568, 302, 130, 46);
            button(g, "Deliver supplies", 450, 357, 222, 30,
                    !controller.busy() && (available > 0
                            || Minecraft.getInstance().player.isCreative()),
                    () -> {
                        controller.ledger.fulfill(selected);
                        // Marks the controller busy for one second, which disables the button
                        // until then.
                        controller.busyUntil = System.nanoTime() + 1000000000L;
                        controller.status = "Delivery sent to the forge";
                        controller.refreshCitizen();
                    });
        }
        else card(g, "Request status", selected.getState().name().replace('_', ' '), RX, 305, PW, 65);
        if (!controller.status.isEmpty())
            BookArt.center(g, controller.status, 561, 394, .9f, 0xFF745637);
        if (pageStart > 0) link(g, "Previous", LX, 395, 88, () -> controller.nativePage--);
        if (pageEnd < requests.size()) link(g, "More requests", 274, 395, 111, () -> controller.nativePage++);
        if (detailPage > 0) link(g, "Back", RX, 395, 60, () -> controller.detailPage--);
        if (detailPage + 1 < detailPages)
            link(g, "More details", 499, 395, 108, () -> controller.detailPage++);
        link(g, "Refresh", 639, 395, 60, controller::refreshCitizen);
    }

    private void happiness(GuiGraphics g) {
        ICitizenDataView citizen = controller.citizen;
        title(g, "Well-being", LX, 111);
        title(g, "What shapes the day", RX, 44);
        BookArt.icon(g, 3, 210, 144, 76);
        BookArt.center(g, String.format(Locale.ROOT, "%.1f / 10", citizen.getHappiness()), 248, 232, 1.9f, 0xFF302015);
        paragraph(g, "A contented citizen has what they need to work, rest and feel at home.", 126, 282, 244, 350, 1.14f, 0xFF302015);
        List<CitizenLedger.Row> rows = controller.ledger.happiness;
        int pageStart = controller.nativePage * 5;
        if (rows.isEmpty()) paragraph(g, "No happiness factors have been reported yet.", 434, 115, 254, 215, 1.12f, 0xFF745637);
        for (int index = pageStart; index < Math.min(rows.size(), pageStart + 5); index++) {
            CitizenLedger.Row row = rows.get(index); int y = 101 + (index - pageStart) * 53;
            BookArt.frame(g, RX, y, PW, 47);
            BookArt.text(g, fit(row.title(), 249, 1.06f), 436, y + 8, 1.06f, 0xFF302015);
            // Amounts of 1 or more print green, lower amounts red.
            BookArt.text(g, row.value(), 436, y + 28, .95f, row.amount() >= 1 ? 0xFF456035 : 0xFF882E22);
            // Hovering a factor's frame shows its detail as the tooltip.
            if (mx >= RX && mx < RX + PW && my >= y && my < y + 47) tooltip = row.detail();
        }
        if (pageStart > 0) link(g, "Previous factors", RX, 395, 137, () -> controller.nativePage--);
        if (pageStart + 5 < rows.size()) link(g, "More factors", 589, 395, 109, () -> controller.nativePage++);
        button(g, "Refresh well-being", 146, 375, 204, 33, true, controller::refreshCitizen);
    }

    private void family(GuiGraphics g) {
        title(g, "Family ties", LX, 111);
        title(g, "Home & relatives", RX, 44);
        List<CitizenLedger.Row> rows = controller.ledger.family;
        // The first three rows are shown as cards; every later row is a relative in the paged
        // list.
        for (int index = 0; index < Math.min(3, rows.size()); index++) {
            CitizenLedger.Row row = rows.get(index);
            card(g, row.title(), row.value(), LX, 140 + index * 75, PW, 61);
        }
        card(g, "Home", CitizenLedger.buildingName(controller.ledger.home), RX, 98, PW, 56);
        BookArt.text(g, "Children & siblings", 432, 173, 1.16f, 0xFF302015);
        BookArt.line(g, 432, 192, 258);
        // Relatives page five at a time after those three: nativePage 1 shows rows 8 to 12.
        int pageStart = 3 + controller.nativePage * 5;
        if (rows.size() <= 3) paragraph(g, "No children or siblings are recorded in the colony register.", 436, 213, 250, 290, 1.1f, 0xFF745637);
        for (int index = pageStart; index < Math.min(rows.size(), pageStart + 5); index++) {
            CitizenLedger.Row row = rows.get(index); int y = 203 + (index - pageStart) * 34;
            BookArt.text(g, row.title(), 432, y, .83f, 0xFF745637);
            BookArt.text(g, fit(row.value(), 258, 1.05f), 432, y + 13, 1.05f, 0xFF302015);
        }
        if (controller.nativePage > 0) link(g, "Previous", RX, 395, 90, () -> controller.nativePage--);
        if (pageStart + 5 < rows.size()) link(g, "More relatives", 588, 395, 110, () -> controller.nativePage++);
        // The lambda runs only from an enabled button, which requires a home, so it never sees a
        // null home.
        button(g, "Open home", 123, 380, 120, 31, controller.ledger.home != null,
                () -> controller.ledger.home.openGui(false));
        button(g, "Refresh", 257, 380, 116, 31, true, controller::refreshCitizen);
    }

    private void job(GuiGraphics g) {
        ICitizenDataView citizen = controller.citizen;
        title(g, citizen.getJobComponent().getString(), LX, 111);
        title(g, "Craft & training", RX, 44);
        card(g, "Workshop", CitizenLedger.buildingName(controller.ledger.work), LX, 139, PW, 62);
        card(g, "Current activity", controller.ledger.activity, LX, 213, PW, 61);
        card(g, "Workplace location", CitizenLedger.position(citizen.getWorkBuilding()), LX, 286, PW, 56);
        List<CitizenLedger.Row> skills = controller.ledger.jobSkills;
        for (int index = 0; index < skills.size(); index++) {
            CitizenLedger.Row row = skills.get(index); int y = 99 + index * 44;
            BookArt.frame(g, RX, y, PW, 38);
            BookArt.text(g, row.title(), 434, y + 6, 1.08f, 0xFF302015);
            BookTypography.label(g, row.value(), RX + 195, y + 4, 70, 15, .91f,
                    false, 0xFF745637);
            BookArt.text(g, row.detail(), 434, y + 23, BookArt.fittedScale(row.detail(), PW - 20, .86f),
                    row.amount() < 0 ? 0xFF882E22 : 0xFF745637);
        }
        if (skills.isEmpty()) paragraph(g, "Assign a workplace to see the skills developed by this profession.", 436, 118, 250, 220, 1.12f, 0xFF745637);
        button(g, "Open workshop", 119, 356, 126, 33, controller.ledger.work != null,
                () -> controller.ledger.work.openGui(false));
        // The paused state is read again at click time, so the action sent matches the state when
        // clicked, not when drawn.
        button(g, citizen.isPaused() ? "Resume work" : "Pause work", 256, 356, 121, 33, true,
                () -> controller.action(6,
                        controller.citizen.isPaused() ? 0 : 3));
        link(g, "View all skills", 449, 382, 126, () -> controller.choose(0));
        link(g, "Refresh", 626, 382, 68, controller::refreshCitizen);
    }

    private void colonyTalk(GuiGraphics g) {
        BookArt.mentor(g); title(g, "Colony matters", LX, 111); title(g, "Your response", RX, 44);
        String matter = controller.colonyDialogue.inquiry();
        lines(matter, PW, 1.12f, true);
        scrollingProse(g, "colony:", matter, LX, 140, PW, 244, 1.12f, true);
        List<String> replies = controller.colonyDialogue.responses();
        int page = controller.nativePage * 5;
        for (int index = page; index < Math.min(replies.size(), page + 5); index++) {
            final int selected = index;
            // Answering resets the typewriter and both page counters so the next matter starts
            // from its top.
            button(g, replies.get(index), RX + 12, 104 + (index - page) * 49, PW - 24, 41, true, () -> {
                controller.colonyDialogue.respond(selected);
                controller.writing.reset();
                controller.nativePage = 0; controller.storyPage = 0;
            });
        }
        if (page + 5 < replies.size()) link(g, "More responses", 559, 367, 137, () -> controller.nativePage++);
        link(g, "Back to conversation", 139, 397, 223, () -> {
            controller.colonyDialogue.close(); controller.nativeTalk = false;
            controller.writing.reset();
        });
        if (controller.colonyDialogue.count() > 1) link(g, "Next matter", 524, 397, 150, () -> {
            // Wraps to the first matter after the last one.
            controller.colonyDialogue.select((controller.colonyDialogue.index() + 1)
                    % controller.colonyDialogue.count());
            controller.colonyDialogue.begin(); controller.writing.reset();
            controller.nativePage = 0; controller.storyPage = 0;
        });
    }

    private void progress(GuiGraphics g) {
        BookArt.text(g, "RECHERCHES", LX, 58, 1.2f, 0xFF745637);
        BookArt.text(g, "Les projets se suivent dans le Journal (J).", LX, 105, .85f, 0xFF745637);
        BookArt.text(g, "Les dossiers des mentors reviendront bientot.", LX, 129, .85f, 0xFF745637);
    }
    private void movement(GuiGraphics g) {
        BookArt.mentor(g); title(g, "echoes.book.orders.title", LX, 111); title(g, "Orders & whereabouts", RX, 44);
        paragraph(g, "The workshop can wait a moment. Tell me where you need me.", 119, 139, 258, 184, 1.15f, 0xFF35516D);
        // All three orders go through action 6, with modes 1, 2 and 0.
        button(g, "Follow me", 123, 194, 250, 44, true, () -> controller.action(6, 1));
        button(g, "Stay here", 123, 249, 250, 44, true, () -> controller.action(6, 2));
        button(g, "Resume work", 123, 304, 250, 44, true, () -> controller.action(6, 0));
        paragraph(g, "Give a new order whenever you want to change plans.", 121, 365, 254, 401, 1.02f, 0xFF745637);
        MovementPayload payload = MovementPayload.client();
        // Any mode other than 1 or 2 is shown as the colony routine.
        String order = payload.mode() == 1 ? "Following you" : payload.mode() == 2 ? "Waiting here" : "Colony routine";
        card(g, "Current order", order, RX, 100, PW, 55);
        card(g, "Workplace", CitizenLedger.buildingName(controller.ledger.work), RX, 169, PW, 55);
        card(g, "Home", CitizenLedger.buildingName(controller.ledger.home), RX, 238, PW, 55);
        BookArt.frame(g, RX, 307, PW, 69);
        paragraph(g, payload.message(), RX + 12, 320, PW - 24, 372, 1.03f, 0xFF745637);
        link(g, "Refresh status", 496, 395, 150, () -> controller.action(5, 0));
    }

    /**
     * Half-open rectangle: the left and top edges count as inside, the right and bottom edges do
     * not.
     */
    private record Hotspot(int x, int y, int w, int h, Runnable action) {
        boolean has(double px, double py) { return px >= x && px < x + w && py >= y && py < y + h; }
    }

    void hotspot(int x, int y, int w, int h, Runnable action) {
        spots.add(new Hotspot(x, y, w, h, action));
    }
    /**
     * True when the point lies in any hotspot from the latest render.
     */
    public boolean hit(double x, double y) { return spots.stream().anyMatch(spot -> spot.has(x, y)); }

    public boolean click(double x, double y) {
        // Clicks are swallowed while the book opens or a page is still turning.
        if (controller.entrance.animating()
                || System.nanoTime() - controller.turnStarted < 520_000_000L) return true;
        if (RepairBookBridge.click(controller, x, y)) return true;
        // A click on a scroll finishes the typewriter and is consumed before any hotspot sees it.
        for (BookScroll scroll : visibleScrolls)
            if (scroll.click(x, y)) {
                controller.writing.finish();
                return true;
            }
        // Iterates over a snapshot so an action that changes the spots list cannot disturb the
        // loop.
        for (Hotspot spot : List.copyOf(spots))
            if (spot.has(x, y)) { spot.action().run(); return true; }
        // Parsed as (container shown) or (journal inactive); only when neither holds does the
        // click go to the journal canvas.
        if (Minecraft.getInstance().screen instanceof BookColonyContainerScreen container
                && container.showingContainer() || !controller.journal.active()) {
            // A click on the text area of sections 6 or 8 finishes the typewriter reveal instead
            // of falling through.
            if ((controller.section == 6 || controller.section == 8)
                    && x >= LX && x < LX + PW && y > 130 && y < 340) {
                controller.writing.finish(); return true;
            }
            return false;
        }
        return controller.nativeCanvas.click(x, y);
    }

    public void renderLast(GuiGraphics g, double x, double y) {
        if (!controller.entrance.animating()) BookShape.render(g);
        // Ready once a full 520 ms has passed since the page turn started.
        boolean ready = (System.nanoTime() - controller.turnStarted) / 520_000_000.0 >= 1;
        if (ready && controller.journal.active()
                && !(Minecraft.getInstance().screen instanceof BookColonyContainerScreen container
                && container.showingContainer())) {
            controller.nativeCanvas.renderTooltip(g, x, y);
        }
        if (ready && !tooltip.isEmpty()) {
            List<FormattedCharSequence> tip = lines(tooltip, 230, 1.0f, false);
            // Keeps the tooltip on screen: x is capped at 548, and y is capped so the box ends
            // near 391, giving a 3-line tip a top of at most 352.
            int width = 242, px = Math.min((int)x + 12, 548), py = Math.min((int)y + 15, 391 - tip.size() * 13);
            // Lifting to z 350 draws the tooltip above everything the page drew earlier.
            g.pose().pushPose(); g.pose().translate(0, 0, 350);
            g.fill(px - 5, py - 5, px + width - 5, py + tip.size() * 13 + 5, 0xFF35291C);
            for (FormattedCharSequence line : tip) { lineText(g, line, px, py, 1.0f, 0xFFF3DFBB); py += 13; }
            g.pose().popPose();
        }
    }
    private void openResearch() { controller.choose(6); }
    private void selectProgress(int index) {
        progressSelection = index;
        // Drops every scroll keyed with "catalog:", so those views reopen at their top for the new
        // selection.
        scrolls.keySet().removeIf(key -> key.startsWith("catalog:"));
        controller.writing.reset();
    }
}
