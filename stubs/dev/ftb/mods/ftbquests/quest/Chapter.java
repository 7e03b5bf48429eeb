// Stand-in for FTB Quests' Chapter: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter is shown while any of its quests is.
 */
public class Chapter extends QuestObject {
    final List<Quest> quests = new ArrayList<>();

    public boolean isVisible(TeamData data) {
        return quests.stream().anyMatch(quest -> quest.isVisible(data));
    }
}
