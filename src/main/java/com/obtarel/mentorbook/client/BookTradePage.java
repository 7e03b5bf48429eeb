/*
 * Stateless helpers for the shop spread. render draws the scrolling offer list on the left page,
 * and on the right it draws details of the selected offer and frames for the slots. rowAt maps a
 * point in the list back to an offer index. Both rely on the same layout, rows 38 units tall from
 * y 143 with six visible, so they must change together.
 */
package com.obtarel.mentorbook.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public final class BookTradePage {
    private BookTradePage() {}

    public static int rowAt(double mouseX, double mouseY, int offset, int offers) {
        if (mouseX < 111 || mouseX >= 373 || mouseY < 143 || mouseY >= 371) {
            return -1;
        }
        // For example, offset 2 and mouseY 200 give (200 − 143) / 38 = 1, so row 3. A row at or
        // past the offer count returns -1.
        int row = offset + ((int) mouseY - 143) / 38;
        return row < offers ? row : -1;
    }

    public static void render(GuiGraphics graphics, MerchantOffers offers, BookScroll scroll, int selected, List<Slot> slots) {
        BookArt.mentor(graphics);
        BookArt.fittedCenter(graphics, "Shop", 248, 111, 270, 1.45F, 0xFF302015);
        BookArt.ornament(graphics, 111, 134, 274);
        BookArt.center(graphics, "Workshop exchange", 561, 44, 1.5F, 0xFF302015);
        BookArt.ornament(graphics, 424, 72, 274);

        // The scroll is configured on every render with six visible rows, so its hit area and
        // clamping follow the current offer count.
        scroll.configure(111, 143, 274, 228, offers.size(), 6);
        for (int i = scroll.offset(); i < Math.min(offers.size(), scroll.offset() + 6); i++) {
            MerchantOffer offer = offers.get(i);
            int y = 143 + (i - scroll.offset()) * 38;
            if (i == selected) {
                graphics.fill(112, y + 1, 372, y + 35, 0x24745331);
            }
            BookArt.item(graphics, offer.getResult(), 116, y + 4, 26);
            BookTypography.label(graphics, offer.getResult().getCount() + " × " + offer.getResult().getHoverName().getString(), 151, y + 3, 212, 16, 0.98F, false, 0xFF302015);
            String cost = offer.getCostA().getCount() + " " + offer.getCostA().getHoverName().getString();
            if (!offer.getCostB().isEmpty()) {
                cost += " + " + offer.getCostB().getCount() + " " + offer.getCostB().getHoverName().getString();
            }
            // Cost text is drawn in red when the offer is out of stock.
            BookTypography.label(graphics, cost, 151, y + 20, 212, 13, 0.76F, false, offer.isOutOfStock() ? 0xFF882E22 : 0xFF745637);
            BookArt.line(graphics, 112, y + 37, 261);
        }
        scroll.render(graphics);

        if (!offers.isEmpty()) {
            // selected is capped at the last index, so an index left over from a longer list still
            // picks an offer.
            MerchantOffer offer = offers.get(Math.min(selected, offers.size() - 1));
            BookTypography.label(graphics, offer.getResult().getHoverName().getString(), 434, 98, 254, 33, 1.1F, true, 0xFF302015);
            BookArt.center(graphics, "→", 584, 149, 1.2F, 0xFF745637);
            BookTypography.label(graphics, offer.isOutOfStock() ? "echoes.book.shop.out_of_stock" : "echoes.book.shop.take_result", 434, 178, 254, 27, 0.91F, true, 0xFF745637);
        }
        BookArt.text(graphics, "Backpack", 480, 207, 0.95F, 0xFF745637);
        BookArt.text(graphics, "Hotbar", 480, 290, 0.95F, 0xFF745637);
        for (Slot slot : slots) {
            if (slot.x >= 0) {
                // The frame starts 3 units outside each 16-unit slot, giving a 22-unit box around
                // it.
                BookArt.frame(graphics, slot.x - 3, slot.y - 3, 22, 22);
                graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0xFFD7C198);
            }
        }
        BookTypography.label(graphics, "echoes.book.shop.native", 434, 352, 254, 39, 0.94F, true, 0xFF745637);
    }
}
