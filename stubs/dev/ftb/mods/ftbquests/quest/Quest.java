// Stand-in for FTB Quests' Quest: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

public class Quest extends QuestObject {
    private final Chapter chapter;
    private final boolean invisible;

    public Quest(Chapter chapter, boolean invisible) {
        this.chapter = chapter;
        this.invisible = invisible;
        chapter.quests.add(this);
    }

    public Chapter getChapter() {
        return chapter;
    }

    public boolean isVisible(TeamData data) {
        return !invisible;
    }
}
