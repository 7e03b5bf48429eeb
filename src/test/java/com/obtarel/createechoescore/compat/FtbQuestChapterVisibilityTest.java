/*
 * Checks FtbQuestChapterVisibility.shouldRevealWithChapter through RevealedWithChapter, a hidden
 * quest whose isVisible ORs that check with the normal visibility. The team has neither started
 * nor completed anything. In shownChapter an ordinary quest keeps the chapter visible, so the
 * hidden quest beside it is shown; in hiddenChapter the hidden quest is alone, so it stays hidden,
 * and the nested query back to the same quest must end instead of recursing.
 */
package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObject;
import dev.ftb.mods.ftbquests.quest.TeamData;

import org.junit.jupiter.api.Test;

class FtbQuestChapterVisibilityTest {
    @Test
    void hiddenQuestShowsWhileItsChapterDoes() {
        TeamData team = new TeamData() {
            @Override
            public boolean isStarted(QuestObject object) {
                return false;
            }

            @Override
            public boolean isCompleted(QuestObject object) {
                return false;
            }
        };
        Chapter shownChapter = new Chapter();
        // Passing false makes an ordinary, non-hidden quest, which keeps shownChapter visible.
        new Quest(shownChapter, false);
        Quest hidden = new RevealedWithChapter(shownChapter);
        Chapter hiddenChapter = new Chapter();
        // The only quest in hiddenChapter is hidden, so the chapter has nothing visible of its
        // own.
        Quest alone = new RevealedWithChapter(hiddenChapter);

        assertTrue(hidden.isVisible(team));
        // The chapter asks its quests again; the nested question answers false instead of looping.
        assertFalse(alone.isVisible(team));
    }

    /**
     * A hidden quest whose isVisible is what FtbQuestVisibilityMixin makes of it.
     */
    private static final class RevealedWithChapter extends Quest {
        RevealedWithChapter(Chapter chapter) {
            super(chapter, true);
        }

        @Override
        public boolean isVisible(TeamData data) {
            // The reveal check runs first and asks the chapter, which in turn asks its quests,
            // this one included.
            return FtbQuestChapterVisibility.shouldRevealWithChapter(this, data) || super.isVisible(data);
        }
    }
}
