/*
 * Reports whether a quest's chapter is visible to a team, guarding against re-entry on each
 * thread.
 */
package com.obtarel.createechoescore.compat;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

public final class FtbQuestChapterVisibility {
    private static final ThreadLocal<Boolean> CHECKING_CHAPTER = ThreadLocal.withInitial(() -> false);

    private FtbQuestChapterVisibility() {
    }

    public static boolean shouldRevealWithChapter(Quest quest, TeamData data) {
        // A nested call made during the chapter check returns false instead of recursing.
        if (CHECKING_CHAPTER.get()) {
            return false;
        }

        CHECKING_CHAPTER.set(true);
        try {
            return quest.getChapter().isVisible(data);
        } finally {
            // remove clears this thread's entry, so the next get returns the initial false again.
            CHECKING_CHAPTER.remove();
        }
    }
}
