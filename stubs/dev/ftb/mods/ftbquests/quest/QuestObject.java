// Stand-in for FTB Quests' QuestObject: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

public abstract class QuestObject extends QuestObjectBase {
}
