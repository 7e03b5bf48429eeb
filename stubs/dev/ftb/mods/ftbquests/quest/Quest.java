// Stand-in for FTB Quests' Quest: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Quest extends QuestObject {
    private final Chapter chapter;
    private final boolean invisible;
    private final List<Component> description = new ArrayList<>();

    public Quest(Chapter chapter, boolean invisible) {
        this.chapter = chapter;
        this.invisible = invisible;
        chapter.quests.add(this);
    }

    /**
     * The description's lines, in order.
     */
    public List<Component> getDescription() {
        return description;
    }

    public Chapter getChapter() {
        return chapter;
    }

    /**
     * Only the invisible flag counts here and the team data is ignored; FTB Quests also checks the
     * team's progress.
     */
    public boolean isVisible(TeamData data) {
        return !invisible;
    }
}
