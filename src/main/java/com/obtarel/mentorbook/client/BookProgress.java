/*
 * Describes catalog entries whose display strings come from BookLocale using keys built from the
 * entry id.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookData;
import com.obtarel.mentorbook.BookLocale;

import java.util.List;
import java.util.Map;

public final class BookProgress {

    public record Entry(String id, String npc, String icon, int trial,
                 List<String> dependencies) {

        public String title() {
            // Falls back to the raw id when no title is localized, then cleans the result.
            return BookData.clean(BookLocale.value(
                    "theron.book.catalog." + id + ".title", id));
        }

        public String description() {
            return BookLocale.value("theron.book.catalog." + id + ".description", "");
        }

        public String details() {
            return BookLocale.value("theron.book.catalog." + id + ".details", "");
        }

        public String mentor() {
            // When no name is localized, the fallback capitalizes the npc key ("finn" becomes
            // "Finn"), or uses "Research" for a blank npc.
            String fallback = npc.isBlank() ? "Research"
                    : Character.toUpperCase(npc.charAt(0)) + npc.substring(1);
            return BookLocale.value("echoes.book.name." + npc, BookLocale.text(fallback));
        }
    }

    public static final List<Entry> ENTRIES = List.of();

    private static final Map<String, Entry> BY_ID = Map.of();

    public BookDiscovery.State state(Entry entry) {
        return BookDiscovery.State.WAITING;
    }
}
