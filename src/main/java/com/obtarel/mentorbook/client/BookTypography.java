/*
 * Measures the inked bounds of text in the book's font and draws it scaled into a box, either
 * centered (label, notice, button) or top-left aligned (paragraph). layout splits the text into
 * lines, measures each line's ink from the glyph boxes, then picks one scale that fits the widest
 * line and the total height without exceeding the preferred scale. Results are kept in a shared
 * LRU cache keyed by the text and every layout input, so each distinct label is measured once
 * until invalidate clears it.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookLocale;
import com.obtarel.mentorbook.mixin.BookFontAccess;
import com.obtarel.mentorbook.mixin.BookGlyphAccess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.util.FormattedCharSequence;

/** Measures glyph ink bounds of the book font and lays out text, caching layouts per text and box. */
public final class BookTypography {
    private BookTypography() {}

    /**
     * Holds every input that changes a layout, already localized. Records compare floats by value,
     * so label and paragraph calls with the same text and box build equal keys and share one
     * cached entry.
     */
    private record Key(String text, float width, float height, float preferred, boolean wrap, boolean sharedBaseline) {}
    /**
     * Ink box in unscaled font units: left and right are measured from the pen start of the
     * string, and top and bottom come from the glyphs' up and down offsets.
     */
    private record Ink(float left, float top, float right, float bottom) {
        float width() { return right - left; }
    }
    private record Caption(String text, Ink ink) {}
    private record Layout(List<Caption> lines, float scale, float top, float lineHeight, float height) {}

    /**
     * An access-ordered LinkedHashMap with removeEldestEntry acts as an LRU cache of at most 256
     * layouts. Each get reorders the map, so the least recently drawn layout is dropped first.
     */
    private static final Map<Key, Layout> CACHE = new LinkedHashMap<>(256, 0.75f, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<Key, Layout> entry) { return size() > 256; }
    };

    /**
     * Cached layouts hold glyph measurements, so they stay as measured until this clears them and
     * the next draw measures again.
     */
    public static void invalidate() { CACHE.clear(); }

    private static FontSet face() {
        return ((BookFontAccess) Minecraft.getInstance().font).theronBook$fontSet(BookArt.FONT);
    }

    /**
     * Walks the code points with a pen position x that grows by each glyph's advance, widening the
     * box with each inked glyph. For example, a glyph with advance 6 and ink from 0 to 5 followed
     * by an identical one gives left 0 and right 11.
     */
    private static Ink ink(String text, FontSet fonts) {
        float x = 0.0f;
        float left = Float.POSITIVE_INFINITY;
        float top = Float.POSITIVE_INFINITY;
        float right = Float.NEGATIVE_INFINITY;
        float bottom = Float.NEGATIVE_INFINITY;
        for (int codePoint : text.codePoints().toArray()) {
            BookGlyphAccess glyph = (BookGlyphAccess) fonts.getGlyph(codePoint);
            // A glyph whose box has no area adds nothing to the bounds but still moves x below, so
            // trailing blanks do not widen the box.
            if (glyph.theronBook$right() > glyph.theronBook$left() && glyph.theronBook$down() > glyph.theronBook$up()) {
                left = Math.min(left, x + glyph.theronBook$left());
                right = Math.max(right, x + glyph.theronBook$right());
                top = Math.min(top, glyph.theronBook$up());
                bottom = Math.max(bottom, glyph.theronBook$down());
            }
            x += fonts.getGlyphInfo(codePoint, false).getAdvance(false);
        }
        // Text with no inked glyph yields an all-zero box instead of infinite bounds.
        return Float.isFinite(left) ? new Ink(left, top, right, bottom) : new Ink(0.0f, 0.0f, 0.0f, 0.0f);
    }

    private static Layout layout(Key key) {
        FontSet fonts = face();
        // With a shared baseline, a fixed sample string is measured so every line's vertical
        // bounds include it and lines of different content sit at the same height. Otherwise the
        // infinities are neutral for the min and max below.
        Ink shared = key.sharedBaseline() ? ink("Ag\u00c9pqjy", fonts) : new Ink(0.0f, Float.POSITIVE_INFINITY, 0.0f, Float.NEGATIVE_INFINITY);
        ArrayList<String> strings = new ArrayList<>();
        if (key.wrap()) {
            // The wrap width is width divided by preferred, so wrapped lines fit the box at the
            // preferred scale. For example, width 200 with preferred 2 wraps at 100 font units,
            // and the width is never below 1.
            for (FormattedCharSequence sequence : Minecraft.getInstance().font.split(BookArt.component(key.text(), false), Math.max(1, (int) (key.width() / key.preferred())))) {
                StringBuilder line = new StringBuilder();
                // Keeps only the code points and drops the style, because draw rebuilds each
                // line's component from plain text.
                sequence.accept((index, style, codePoint) -> {
                    line.appendCodePoint(codePoint);
                    return true;
                });
                strings.add(line.toString());
            }
        } else strings.add(key.text());

        ArrayList<Caption> lines = new ArrayList<>();
        float top = shared.top();
        float bottom = shared.bottom();
        // Starting at 1 keeps width / widest finite even when every line has no ink.
        float widest = 1.0f;
        for (String line : strings) {
            Ink measured = ink(line, fonts);
            lines.add(new Caption(line, measured));
            top = Math.min(top, measured.top());
            bottom = Math.max(bottom, measured.bottom());
            widest = Math.max(widest, measured.width());
        }
        // Lines are at least 12 units apart. For example, ink from top 1 to bottom 9 gives max(12,
        // 10) = 12, and three lines then measure 8 + 2 * 12 = 32 high.
        float lineHeight = Math.max(12.0f, bottom - top + 2.0f);
        float height = Math.max(1.0f, bottom - top) + (lines.size() - 1) * lineHeight;
        // Without a shared baseline, each line's own ink is offset by index * lineHeight, so the
        // height runs from the first line's ink top to the last line's ink bottom.
        if (!key.sharedBaseline()) {
            top = Float.POSITIVE_INFINITY;
            bottom = Float.NEGATIVE_INFINITY;
            for (int index = 0; index < lines.size(); ++index) {
                top = Math.min(top, lines.get(index).ink().top() + index * lineHeight);
                bottom = Math.max(bottom, lines.get(index).ink().bottom() + index * lineHeight);
            }
            height = Math.max(1.0f, bottom - top);
        }
        // The scale never exceeds preferred and shrinks to fit both axes. For example, width 100,
        // widest 80, height 20, layout height 25 and preferred 1 give min(1, 1.25, 0.8) = 0.8.
        float scale = Math.min(key.preferred(), Math.min(key.width() / widest, key.height() / height));
        return new Layout(List.copyOf(lines), scale, top, lineHeight, height);
    }

    /** Draws one- or multi-line text, optically centered in a rectangle. */
    public static void label(GuiGraphics graphics, String text, float x, float y, float width, float height, float preferred, boolean wrap, int color) {
        String localized = BookLocale.text(text);
        if (localized.isBlank() || width <= 0 || height <= 0) return;
        draw(graphics, new Key(localized, width, height, preferred, wrap, true), x, y, color);
    }

    private static void draw(GuiGraphics graphics, Key key, float x, float y, int color) {
        Layout layout = CACHE.get(key);
        if (layout == null) { layout = layout(key); CACHE.put(key, layout); }
        float scale = layout.scale();
        // Centers the scaled block vertically and subtracts the ink top so ink, not the glyph
        // origin, is centered. For example, a box 40 high, a layout 10 high and scale 2 put the
        // ink top at y + 10.
        float drawY = y + (key.height() - layout.height() * scale) / 2.0f - layout.top() * scale;
        for (Caption line : layout.lines()) {
            // Each line is centered on its own ink width, and its left ink offset is removed.
            float drawX = x + (key.width() - line.ink().width() * scale) / 2.0f - line.ink().left() * scale;
            graphics.pose().pushPose();
            graphics.pose().translate(drawX, drawY, 0.0f);
            graphics.pose().scale(scale, scale, 1.0f);
            graphics.drawString(Minecraft.getInstance().font, BookArt.component(line.text(), false), 0, 0, color, false);
            graphics.pose().popPose();
            drawY += layout.lineHeight() * scale;
        }
    }

    /** Draws bounded left-aligned prose without changing its source text. */
    public static void paragraph(GuiGraphics graphics, String text, float x, float y, float width, float height, float preferred, int color) {
        String localized = BookLocale.text(text);
        if (localized.isBlank() || width <= 0 || height <= 0) return;
        Key key = new Key(localized, width, height, preferred, true, true);
        // Uses the same key shape as a wrapped label, so both share cached layouts. Here the block
        // is anchored to the box's top-left instead of centered.
        Layout layout = CACHE.computeIfAbsent(key, BookTypography::layout);
        float scale = layout.scale();
        float drawY = y - layout.top() * scale;
        for (Caption line : layout.lines()) {
            graphics.pose().pushPose();
            // Moves each line left by its ink offset so the first inked pixel lines up with x.
            graphics.pose().translate(x - line.ink().left() * scale, drawY, 0.0f);
            graphics.pose().scale(scale, scale, 1.0f);
            graphics.drawString(Minecraft.getInstance().font, BookArt.component(line.text(), false), 0, 0, color, false);
            graphics.pose().popPose();
            drawY += layout.lineHeight() * scale;
        }
    }

    public static void notice(GuiGraphics graphics, String title, String body, int x, int y, int width, int height, int color) {
        // The title gets a fixed 14-wide column and the body starts 26 to the right of x. Neither
        // uses a shared baseline, so each is sized by its own ink.
        draw(graphics, new Key(title, 14.0f, height - 10, 1.12f, false, false), x + 5, y + 5, color);
        draw(graphics, new Key(BookLocale.text(body), width - 35, height - 10, 0.90f, true, false), x + 26, y + 5, color);
    }

    public static void button(GuiGraphics graphics, String text, int x, int y, int width, int height, int color) {
        // The inset is a third of the shorter side, capped at 9. For example, a 60 by 18 button
        // gets inset 6 and a 48 by 6 label box.
        int inset = Math.min(9, Math.min(width, height) / 3);
        label(graphics, text, x + inset, y + inset, width - 2.0f * inset, height - 2.0f * inset, 1.0f, true, color);
    }
}
