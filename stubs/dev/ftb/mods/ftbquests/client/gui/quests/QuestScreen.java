// Stand-in for FTB Quests' QuestScreen: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.BaseScreen;

public class QuestScreen extends BaseScreen {
    public final ViewQuestPanel viewQuestPanel = new ViewQuestPanel(this);
}
