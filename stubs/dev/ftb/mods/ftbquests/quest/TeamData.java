// Stand-in for FTB Quests' TeamData: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

/**
 * A team's quest progress, kept by the host.
 */
public abstract class TeamData {
    public abstract boolean isStarted(QuestObject object);

    public abstract boolean isCompleted(QuestObject object);
}
