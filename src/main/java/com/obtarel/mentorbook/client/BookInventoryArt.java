/*
 * Draws the inventory spread's fixed artwork beneath the vanilla slots in book-local units:
 * headings, ornaments, a framed parchment square behind each visible slot, equipment labels, usage
 * hints, and a page indicator when storage exceeds 72 slots.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookLocale;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.Slot;

public final class BookInventoryArt {
    public static void render(GuiGraphics g,
            List<Slot> slots, int stored, int page) {
        BookArt.background(g);
        BookArt.mentor(g);
        BookArt.center(g, "echoes.book.belongings", 248, 108, 1.35f, 0xFF302015);
        BookArt.ornament(g, 123, 132, 262);
        BookArt.center(g, "Your supplies", 561, 44, 1.70f, 0xFF302015);
        BookArt.ornament(g, 436, 71, 250);
        BookArt.text(g, "Backpack", 480, 154, 1.16f, 0xFF302015);
        BookArt.text(g, "Hotbar", 480, 260, 1.12f, 0xFF302015);
        for (var slot : slots) {
            // Slots on other backpack pages are parked at negative x by `placeSlots`, so they get
            // no frame.
            if (slot.x >= 0) {
                BookArt.frame(g, slot.x - 3, slot.y - 3, 22, 22);
                // A 16×16 fill sits inside the 22×22 frame, which is offset 3 units on each side.
                g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0xFFD7C198);
            }
        }
        BookArt.center(g, "Equipment", 249, 316, 1.10f, 0xFF302015);
        String[] labels = {"Head", "Body", "Legs", "Feet"};
        for (int i = 0; i < Math.min(4, labels.length); i++) {
            // Label centres 191 + i·42 equal the armor slot x 183 + i·42 plus half the 16-unit
            // slot width.
            BookArt.center(g, labels[i], 191 + i * 42, 370, .78f, 0xFF745637);
        }
        BookTypography.label(g, "Drag items or use Shift-click to transfer.", 434, 329, 266, 25, 1.0f, true, 0xFF745637);
        BookArt.text(g, "Your hotbar stays available below.", 434, 354, 1.0f, 0xFF745637);
        // Page count is a ceiling division; 150 stored gives (150+71)/72 = 3, shown as "< Backpack
        // 1 / 3 >" on the first page.
        if (stored > 72) {
            BookArt.center(g, BookLocale.format("< Backpack %s / %s >", page + 1, (stored + 71) / 72),
                    249, 397, .98f, 0xFF302015);
        }
    }
}
