/*
 * Checks the pure helpers behind the book's screens against fixed numbers, with no window or
 * rendering: fitting the book to a screen and mapping the mouse back, scroll clamping and wheel
 * steps, page-rustle marks and animation curves, formatting codes turned into styles, panes and
 * windows named in words, and hit testing on trade rows. Only the prose test touches Minecraft
 * types, through Style and FormattedCharSequence. The two nested BOWindow subclasses give the
 * journal's title lookup windows with known class and layout names.
 */
package com.obtarel.mentorbook.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ldtteam.blockui.views.BOWindow;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.junit.jupiter.api.Test;

/**
 * The rules the book's screens rest on.
 */
class BookRulesTest {
    /**
     * The book is 800 units wide here. A width of 800 gives scale 0.94, so the scaled book is 800
     * × 0.94 = 752 wide and x = (800 − 752) / 2 = 24 centres it. At 2000 by 520 the scale is 1.0
     * and x = (2000 − 800) / 2 = 600.
     */
    @Test
    void viewportFitsTheBookToTheScreenAndMapsTheMouseBack() {
        BookViewport narrow = BookViewport.fit(800, 2000);
        assertEquals(List.of(0.94, 24.0), List.of(narrow.scale(), narrow.x()));
        BookViewport low = BookViewport.fit(2000, 520);
        assertEquals(List.of(1.0, 600.0, 44.0), List.of(low.scale(), low.x(), low.y()));
        BookViewport view = BookViewport.fit(854, 480);
        // localX and localY undo x + local × scale, so a point 100 units across and 50 down comes
        // back as 100 and 50 within 1e-9 of floating-point error.
        assertEquals(100, view.localX(view.x() + 100 * view.scale()), 1e-9);
        assertEquals(50, view.localY(view.y() + 50 * view.scale()), 1e-9);
    }

    /**
     * With the last two arguments 24 and 6, the largest offset is 18 (24 − 6). A wheel delta of
     * −2.3 moves three rows down, and 0.4 still moves one row up. A delta of 0, or a wheel event
     * at x 200 outside the 100-wide box, is refused.
     */
    @Test
    void scrollClampsItsOffsetAndMovesAtLeastARowAWheelStep() {
        BookScroll scroll = new BookScroll();
        scroll.configure(0, 0, 100, 228, 24, 6);
        scroll.set(100);
        assertEquals(18, scroll.offset());
        scroll.set(-3);
        assertEquals(0, scroll.offset());
        assertTrue(scroll.wheel(10, 10, -2.3));
        assertEquals(3, scroll.offset());
        assertTrue(scroll.wheel(10, 10, 0.4));
        assertEquals(2, scroll.offset());
        assertFalse(scroll.wheel(200, 10, -1));
        assertFalse(scroll.wheel(10, 10, 0));
        // The bar's strip takes a click at the track's foot and the thumb follows to the end.
        assertFalse(scroll.click(50, 227));
        // x 95 lies in the bar's strip near the right edge, and x 50 does not. A click at the
        // track's foot jumps straight to the largest offset, 18.
        assertTrue(scroll.click(95, 227));
        assertEquals(18, scroll.offset());
        // release reports true only while a drag is live, so a second call gets false.
        assertTrue(scroll.release());
        assertFalse(scroll.release());
        // Reconfiguring with 4 rows, fewer than the 6 shown, leaves nothing to scroll, so the
        // offset drops to 0.
        scroll.configure(0, 0, 100, 228, 4, 6);
        assertEquals(0, scroll.offset());
    }

    /**
     * After begin(0, false), poll returns −1 while no new mark has been reached (0.3) or when the
     * same progress is polled again (0.5 twice). It returns the mark number once it is crossed: 1
     * at 0.5 and 2 at 0.55. A jump to 1 returns the single number 6. After begin(1, true), mark 0
     * is reported at progress 0.
     */
    @Test
    void rustleReportsEachMarkOnceAndMotionSettlesTheBook() {
        BookRustle rustle = new BookRustle();
        rustle.begin(0, false);
        assertEquals(-1, rustle.poll(0.3));
        assertEquals(1, rustle.poll(0.5));
        assertEquals(-1, rustle.poll(0.5));
        assertEquals(2, rustle.poll(0.55));
        assertEquals(6, rustle.poll(1));
        rustle.begin(1, true);
        assertEquals(0, rustle.poll(0));

        // ease clamps its input to 0..1. At 0.25 it matches 3t² − 2t³: 0.1875 − 0.03125 = 0.15625.
        assertEquals(List.of(0.0, 0.15625, 1.0), List.of(BookMotion.ease(-1), BookMotion.ease(0.25), BookMotion.ease(2)));
        // The cover swings from 180 degrees at the start to 0 at the end, and the page goes the
        // other way, from 0 to 180.
        assertEquals(List.of(180.0, 0.0), List.of(BookMotion.coverAngle(0), BookMotion.coverAngle(1)));
        assertEquals(List.of(0.0, 180.0), List.of(BookMotion.pageAngle(0, 3), BookMotion.pageAngle(1, 3)));
        // From the start point the book grows to its place, centred at 400, 216.
        BookMotion.Point start = BookMotion.point(0, 0, 0, 0, 0, 100, 50);
        BookMotion.Point end = BookMotion.point(30, -10, 0, 0, 1, 100, 50);
        // At progress 0 the point is the last two arguments, (100, 50). At progress 1 the first
        // two are added to the centre: 400 + 30 = 430 and 216 − 10 = 206.
        assertEquals(List.of(100f, 50f, 430f, 206f), List.of(start.x(), start.y(), end.x(), end.y()));
    }

    @Test
    void proseTurnsFormattingCodesIntoStyles() {
        // Indices 0–2 are "Go ", 3–5 are "now", 6 is the space after &r, 7 is "!" and 8 is ".".
        // The {image:x} tag adds no characters to this sequence, and index 4 is left out of the
        // check.
        List<String> styled = styled(BookProse.parse("&aGo &lnow&r {image:x}&#00FF00!&o.", false).getVisualOrderText());
        // &a becomes the book's own green 0x456035, and hex &#00FF00 becomes 0x00A000. &l adds
        // bold, &r drops back to the plain book font, and &o switches to the ITALIC font while
        // keeping the colour.
        Style green = Style.EMPTY.withFont(BookArt.FONT).withColor(0x456035);
        assertEquals(List.of("G" + green, "o" + green, " " + green, "n" + green.withBold(true), "w" + green.withBold(true),
                " " + Style.EMPTY.withFont(BookArt.FONT), "!" + Style.EMPTY.withFont(BookArt.FONT).withColor(0x00A000),
                "." + Style.EMPTY.withFont(BookArt.ITALIC).withColor(0x00A000)),
                List.of(styled.get(0), styled.get(1), styled.get(2), styled.get(3), styled.get(5), styled.get(6),
                        styled.get(7), styled.get(8)));
        // Speech keeps its colour through a reset and stays out of italics.
        assertEquals(List.of("a" + Style.EMPTY.withFont(BookArt.FONT).withColor(BookProse.SPEECH)),
                styled(BookProse.parse("&r&oa", true).getVisualOrderText()));
        // Leading spaces and colour codes are skipped before the opening «, so this line counts as
        // speech. A line that starts with plain words does not, even if it holds quotes later.
        assertTrue(BookProse.quoted("  &a\u00abHello\u00bb"));
        assertFalse(BookProse.quoted("Hello \"there\""));
        // prefix keeps only the first 2 characters of "abc".
        assertEquals(2, styled(BookProse.prefix(BookProse.parse("abc", false).getVisualOrderText(), 2)).size());
    }

    /**
     * Each code point is paired with its style's toString, so one list equality checks text and
     * styling together.
     */
    private static List<String> styled(FormattedCharSequence text) {
        List<String> out = new ArrayList<>();
        text.accept((index, style, codePoint) -> out.add(Character.toString(codePoint) + style));
        return out;
    }

    static class WindowHutMinerModule extends BOWindow {
        WindowHutMinerModule() {
            super(ResourceLocation.fromNamespaceAndPath("minecolonies", "gui/windowhutminer.xml"));
        }
    }

    static class WindowBuildBuilding extends BOWindow {
        WindowBuildBuilding() {
            super(ResourceLocation.fromNamespaceAndPath("minecolonies", "gui/windowbuildbuilding.xml"));
        }
    }

    @Test
    void journalNamesPanesAndWindowsInWords() {
        // "resources" is renamed to "Materials". The camelCase path after "gui/" is split and
        // capitalised. The namespace is dropped, and underscores become spaces with only the first
        // word capitalised. A null name and an empty last segment both fall back to "Details".
        assertEquals("Materials", BookJournal.words("resources"));
        assertEquals("Field Rotate", BookJournal.words("gui/fieldRotate"));
        assertEquals("Assign worker", BookJournal.words("minecolonies:assign_worker"));
        assertEquals("Details", BookJournal.words(null));
        assertEquals("Details", BookJournal.words("gui/"));
        assertEquals("Miner", BookJournal.title(new WindowHutMinerModule()));
        assertEquals("Construction ledger", BookJournal.title(new WindowBuildBuilding()));
    }

    /**
     * Going by these cases, rowAt takes x, y, the scroll offset and the row count, and the list
     * top is y 143, since 143 hits row 0 and 142 misses. For (200, 200) with offset 2: (200 − 143)
     * / 38 = 1.5 truncates to row 1, plus 2 gives 3. For y 370: (370 − 143) / 38 = 5.97 gives row
     * 5, which is not below the count of 5, so the result is −1. x 373 lies outside the rows'
     * width.
     */
    @Test
    void tradeRowsAreThirtyEightUnitsFromTheListTop() {
        assertEquals(0, BookTradePage.rowAt(111, 143, 0, 5));
        assertEquals(3, BookTradePage.rowAt(200, 200, 2, 10));
        assertEquals(-1, BookTradePage.rowAt(200, 370, 0, 5));
        assertEquals(-1, BookTradePage.rowAt(373, 200, 0, 5));
        assertEquals(-1, BookTradePage.rowAt(200, 142, 0, 5));
    }
}
