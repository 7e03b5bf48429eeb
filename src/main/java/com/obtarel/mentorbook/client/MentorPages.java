/*
 * Draws the mentor book's content pages (research, shop, talk and its history, and the camp pages)
 * onto two page columns. Text and flags come from MentorContext.data or the controller's research
 * payload, and each button hands a callback to the canvas. Those callbacks call controller.action
 * with a numeric code and argument, switch pages with controller.choose, or refresh. The only
 * state kept here is whether the talk page shows the heard history.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookData;
import com.obtarel.mentorbook.BookLocale;
import com.obtarel.npcresearchbridge.network.MaterialLine;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

final class MentorPages {
    /**
     * Left and right column x positions and the width both columns share.
     */
    private static final int L = 111;
    private static final int R = 424;
    private static final int W = 274;
    private final BookCanvas canvas;
    private final BookController controller;
    /**
     * When true, talk() draws the heard history instead of the live conversation; the buttons on
     * each view flip it.
     */
    private boolean history;
    MentorPages(BookCanvas canvas, BookController controller) { this.canvas = canvas; this.controller = controller; }

    void research(GuiGraphics graphics) {
        var research = controller.payload;
        // With no research payload yet, only a placeholder and a Refresh button are shown.
        if (research == null) {
            canvas.title(graphics, "Research", L, 44); canvas.title(graphics, "Research register", R, 44);
            canvas.paragraph(graphics, "Opening the register", L, 110, W, 240, 1.10F, BookArt.MUTED);
            canvas.button(graphics, "Refresh", 459, 358, 204, 31, !controller.busy(), controller::refresh); return;
        }
        // Locked, completed, or quest-less research shows a state message instead of the materials
        // list; the message key is chosen by whether the state is COMPLETED.
        if (research.state().equals("LOCKED") || research.state().equals("COMPLETED") || research.questId().isBlank()) {
            canvas.title(graphics, "Research register", L, 44); canvas.title(graphics, "Research", R, 44);
            canvas.scrollingProse(graphics, "research-state", BookLocale.text(research.state().equals("COMPLETED") ? "echoes.book.research.complete" : "echoes.book.research.waiting"), L, 115, W, 234, 1.08F, false);
            canvas.button(graphics, "Research register", 436, 313, 250, 35, true, () -> controller.choose(10));
            canvas.button(graphics, "Refresh", 459, 363, 204, 31, !controller.busy(), controller::refresh);
            return;
        }
        // Matches the quest id case-insensitively against the known entries; with no match the
        // mentor name, the plain description and plain scrolling prose are used.
        var entry = BookProgress.ENTRIES.stream().filter(candidate -> candidate.id().equalsIgnoreCase(research.questId())).findFirst().orElse(null);
        canvas.title(graphics, BookData.clean(research.title()), L, 44);
        BookArt.fittedCenter(graphics, entry == null ? MentorContext.name() : entry.mentor(), 248, 77, 262, 1.06F, BookArt.MUTED);
        String dossier = entry == null ? research.description() : entry.description() + "\n\n" + entry.details();
        if (entry == null) canvas.scrollingProse(graphics, "dossier:" + research.questId(), dossier, L, 107, W, 273, 1.08F, false); else canvas.illustratedProseAt(graphics, entry, dossier, L, 107, W, 273);
        canvas.title(graphics, "What to bring", R, 44);
        // The list scrolls six rows at a time, each row 35 pixels tall.
        var materials = research.materials(); var scroll = canvas.scroll("materials:" + research.questId(), R, 104, W, 210, materials.size(), 6);
        for (int i = scroll.offset(); i < Math.min(materials.size(), scroll.offset() + 6); i++) {
            MaterialLine material = materials.get(i); int row = 104 + (i - scroll.offset()) * 35; canvas.itemIcon(graphics, material.itemId(), R + 3, row + 3, 24);
            BookArt.text(graphics, canvas.fit(canvas.name(material.itemId()), 225, 0.97F), R + 33, row + 2, 0.97F, BookArt.INK);
            // Counts what is still short after the progress and the items on hand, floored at
            // zero. For example, required 10, progress 3, available 4 gives 3 missing, while
            // required 5, progress 4, available 3 gives 0 and turns the count green.
            long missing = Math.max(0, material.required() - material.progress() - material.available());
            BookArt.text(graphics, BookLocale.format("echoes.book.material.count", material.progress(), material.required(), material.available(), missing), R + 33, row + 16, 0.70F, missing == 0 ? BookArt.GREEN : BookArt.MUTED);
            BookArt.text(graphics, BookLocale.text(material.consumes() ? "Consumed" : "Kept"), R + 33, row + 26, 0.64F, BookArt.MUTED); BookArt.line(graphics, R, row + 34, 261);
        }
        // The scroll bar is rendered even for an empty list; the fallback paragraph then fills the
        // column.
        scroll.render(graphics); if (materials.isEmpty()) canvas.paragraph(graphics, "echoes.book.research.other_tasks", R + 10, 130, 254, 255, 1.08F, BookArt.MUTED);
        var rewards = String.join("\n", research.rewards());
        // Rewards are joined one per line and shown only when some text remains.
        if (!rewards.isBlank()) canvas.scrollingProse(graphics, "rewards:" + research.questId(), BookLocale.text("Rewards") + "\n" + rewards, R, 324, W, 37, 0.92F, false);
        // Submitting needs both the payload's permission and an idle controller.
        canvas.button(graphics, "Submit materials", R, 369, 184, 29, research.canSubmit() && !controller.busy(), () -> controller.action(1, 0));
        canvas.button(graphics, "Refresh", 616, 369, 82, 29, !controller.busy(), controller::refresh); canvas.link(graphics, "Research register", 160, 391, 204, () -> controller.choose(10));
    }

    void shop(GuiGraphics graphics) { BookArt.mentor(graphics); canvas.title(graphics, "Shop", L, 111); canvas.title(graphics, "Workshop exchange", R, 44); canvas.scrollingProse(graphics, "shop-info", BookLocale.text("echoes.book.shop.info"), L, 143, W, 190, 1.08F, false); canvas.button(graphics, "Open shop", 449, 181, 224, 37, !controller.busy(), () -> controller.action(7, 0)); }

    void talk(GuiGraphics graphics) {
        // The history view replaces the entire talk page while the flag is set.
        if (history) { history(graphics); return; }
        BookArt.mentor(graphics); canvas.title(graphics, "Talk", L, 111); canvas.title(graphics, "Conversation", R, 44);
        var note = MentorContext.data;
        // Each Speech string is tried as a locale key, falling back to itself, and the lines are
        // joined with blank lines; an empty list gives the talk.empty text.
        var dialogue = note.getList("Speech", Tag.TAG_STRING).stream().map(tagValue -> BookLocale.value(tagValue.getAsString(), tagValue.getAsString())).reduce((left, right) -> left + "\n\n" + right).orElse(BookLocale.text("echoes.book.talk.empty"));
        canvas.scrollingProse(graphics, "mentor-dialogue", dialogue, L, 142, W, 232, 1.08F, true);
        // Four response buttons fit in the visible area, each 40 pixels apart.
        var responses = note.getList("Responses", Tag.TAG_STRING); var scroll = canvas.scroll("responses", R, 105, W, 160, responses.size(), 4);
        // Copies the loop index into a final local so the callback sends that response's index
        // with action 9.
        for (int i = scroll.offset(); i < Math.min(responses.size(), scroll.offset() + 4); i++) { final int response = i; canvas.button(graphics, BookLocale.value(responses.getString(i), responses.getString(i)), R + 2, 105 + (i - scroll.offset()) * 40, 258, 33, true, () -> controller.action(9, response)); }
        scroll.render(graphics);
        // Switches to the history view and finishes the writing effect.
        canvas.button(graphics, "echoes.book.talk.heard", 432, 275, 258, 30, true, () -> { history = true; controller.writing.finish(); });
        // Removes the Recollection flag from the local data before refreshing, so the back button
        // goes away even before the server answers.
        if (note.getBoolean("Recollection")) canvas.button(graphics, "echoes.book.talk.back", 432, 315, 258, 30, true, () -> { note.remove("Recollection"); controller.refresh(); });
        else if (note.getBoolean("CampMemory")) canvas.button(graphics, "echoes.book.talk.memory", 432, 315, 258, 30, true, () -> controller.action(13, 0));
        // Shown only when the controller holds a citizen; it switches the controller to its native
        // colony dialogue.
        if (controller.citizen != null) canvas.button(graphics, "Colony matters", 432, 366, 258, 30, true, () -> { controller.nativeTalk = true; controller.writing.reset(); controller.colonyDialogue.begin(); });
    }

    private void history(GuiGraphics graphics) {
        BookArt.mentor(graphics); canvas.title(graphics, "echoes.book.talk.heard", L, 111); canvas.title(graphics, "Conversation", R, 44); var heard = MentorContext.data.getList("Heard", Tag.TAG_COMPOUND);
        // Joins the Text of each Heard compound with blank lines, localising each one.
        var text = new StringBuilder(); for (Tag tag : heard) { var item = (CompoundTag) tag; if (!text.isEmpty()) text.append("\n\n"); text.append(BookLocale.text(item.getString("Text"))); }
        canvas.scrollingProse(graphics, "heard-history", text.isEmpty() ? BookLocale.text("echoes.book.talk.no_memory") : text.toString(), L, 151, W, 224, 1.08F, true);
        // Disabled when nothing has been heard; it leaves the history view and sends action 12.
        canvas.button(graphics, "echoes.book.talk.about", 432, 156, 258, 38, !heard.isEmpty(), () -> { history = false; controller.action(12, 0); });
        canvas.button(graphics, "echoes.book.talk.back", 432, 219, 258, 38, true, () -> { history = false; controller.writing.reset(); });
    }

    void campOverview(GuiGraphics graphics) {
        // Math.max keeps the meter's maximum at least 1 when MaxHealth is absent and reads as 0.
        var note = MentorContext.data; BookArt.mentor(graphics); canvas.title(graphics, "Overview", L, 111); canvas.title(graphics, "echoes.book.overview.plans", R, 44); canvas.meter(graphics, "Health", note.getFloat("Health"), Math.max(1, note.getFloat("MaxHealth")), L, 143, W, BookArt.GREEN); canvas.scrollingProse(graphics, "camp-introduction", BookLocale.text("echoes.book.overview.introduction"), L, 213, W, 110, 1.08F, false); canvas.button(graphics, "echoes.book.overview.camp", 136, 350, 224, 38, true, () -> controller.choose(5));
        canvas.scrollingProse(graphics, "camp-plans", BookLocale.text("echoes.book.overview.plans_info"), R, 104, W, 94, 1.08F, false);
        // Only the Requests button depends on the cogsworth check; the Research and Talk buttons
        // on the same line are always drawn.
        if (MentorContext.npc().equals("cogsworth")) canvas.button(graphics, "Requests", 436, 219, 250, 38, true, () -> controller.choose(1)); canvas.button(graphics, "Research", 436, 269, 250, 38, true, () -> controller.choose(6)); canvas.button(graphics, "Talk", 436, 319, 250, 38, true, () -> controller.choose(8));
    }

    void camp(GuiGraphics graphics) {
        // Draws nothing while the controller's section is 2.
        if (controller.section == 2) return;
        // For a citizen the page shows only a sync notice and a Refresh button, then returns.
        var note = MentorContext.data; BookArt.mentor(graphics); canvas.title(graphics, "Camp", L, 111); canvas.title(graphics, "echoes.book.camp.next", R, 44); if (MentorContext.citizen()) { canvas.paragraph(graphics, "echoes.book.citizen.sync", L, 150, W, 267, 1.08F, BookArt.MUTED); canvas.button(graphics, "Refresh", 474, 330, 174, 33, true, controller::refresh); return; }
        // Camp and Home show packed block positions when their Has flags are set and fall back to
        // text otherwise; both buttons need Manage, and settling also needs an idle controller.
        canvas.meter(graphics, "Health", note.getFloat("Health"), Math.max(1, note.getFloat("MaxHealth")), L, 143, W, BookArt.GREEN); canvas.card(graphics, "Camp", note.getBoolean("HasCamp") ? position(note.getLong("Camp")) : BookLocale.text("echoes.book.camp.travelling"), L, 208, W, 58); canvas.card(graphics, "Home", note.getBoolean("HasHome") ? position(note.getLong("Home")) : BookLocale.text("echoes.book.camp.tent"), L, 284, W, 61); canvas.scrollingProse(graphics, "settle-info", BookLocale.text("echoes.book.settle.instructions"), R, 108, W, 171, 1.08F, false); if (!note.getString("Problem").isBlank()) canvas.scrollingProse(graphics, "settle-problem", BookLocale.text(note.getString("Problem")), R, 291, W, 55, 1.02F, false); canvas.button(graphics, "echoes.book.settle.button", 436, 363, 250, 35, note.getBoolean("Manage") && !controller.busy(), () -> controller.action(10, 0)); canvas.button(graphics, "Inventory", 136, 363, 224, 35, note.getBoolean("Manage"), () -> controller.choose(2));
    }

    void campMovement(GuiGraphics graphics) {
        // The three order buttons all send action 6 and differ only in the argument, 1, 2 or 0.
        BookArt.mentor(graphics); canvas.title(graphics, "Movement", L, 111); canvas.title(graphics, "Orders & whereabouts", R, 44); canvas.scrollingProse(graphics, "camp-movement", BookLocale.text("echoes.book.camp.orders"), L, 143, W, 198, 1.08F, false); canvas.button(graphics, "Follow me", 436, 125, 250, 40, true, () -> controller.action(6, 1)); canvas.button(graphics, "Stay here", 436, 183, 250, 40, true, () -> controller.action(6, 2)); canvas.button(graphics, "echoes.book.camp.return", 436, 241, 250, 40, true, () -> controller.action(6, 0));
    }

    /**
     * Unpacks a long-encoded block position into "x, y, z" text.
     */
    private static String position(long packed) { var position = BlockPos.of(packed); return position.getX() + ", " + position.getY() + ", " + position.getZ(); }
}
