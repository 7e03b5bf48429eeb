// Stand-in for FTB Quests' Chapter: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

public class Chapter extends QuestObject {
}
