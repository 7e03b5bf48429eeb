// Stand-in for FTB Quests' TeamData: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

public class TeamData {
}
