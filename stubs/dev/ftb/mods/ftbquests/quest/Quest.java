// Stand-in for FTB Quests' Quest: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

public class Quest extends QuestObject {
}
