/*
 * Holds one mentor's settings and picks which entries of its quest sequence are usable. An entry
 * is kept when its status is KEEP, ACTIVE or KEEP_ plus this mentor's upper-cased id, and when its
 * quest id is present. The quest id is read as a hexadecimal number.
 */
package com.obtarel.npcresearchbridge.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MentorConfig {
    public String npc_id = "";
    public String display_name = "";
    public String domain = "";
    public List<ResearchEntry> ftb_quest_sequence = new ArrayList<>();
    public List<ResearchEntry> excluded_research = new ArrayList<>();

    public String displayName() {
        // Falls back to npc_id when display_name is null or blank.
        return display_name != null && !display_name.isBlank() ? display_name : npc_id;
    }

    public List<ResearchEntry> activeEntries() {
        if (ftb_quest_sequence == null) {
            return List.of();
        }

        // For example, npc_id "smith" gives "KEEP_SMITH", and the status check ignores case.
        String npcStatus = "KEEP_" + npc_id.toUpperCase(Locale.ROOT);
        return ftb_quest_sequence.stream()
            .filter(entry -> entry.isActiveFor(npcStatus))
            .filter(ResearchEntry::hasQuestId)
            .toList();
    }

    public static final class ResearchEntry {
        public String research_id = "";
        public String ftb_quest_id = "";
        public String status = "";
        public String notes = "";

        public boolean isActiveFor(String npcStatus) {
            return "KEEP".equalsIgnoreCase(status)
                || "ACTIVE".equalsIgnoreCase(status)
                || npcStatus.equalsIgnoreCase(status);
        }

        public boolean hasQuestId() {
            return ftb_quest_id != null
                && !ftb_quest_id.isBlank()
                && !ftb_quest_id.startsWith("NEEDS_");
        }

        /**
         * Reads the id as unsigned hex, so " 0x1A2B " becomes "1A2B", which is 6699, and
         * "FFFFFFFFFFFFFFFF" gives -1. Every "0x" in the string is removed, not only a leading
         * one, and any text that is not hex throws NumberFormatException.
         */
        public long questIdLong() {
            return Long.parseUnsignedLong(ftb_quest_id.trim().replace("0x", "").replace("0X", "")
                .toUpperCase(Locale.ROOT), 16);
        }
    }
}
