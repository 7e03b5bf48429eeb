// Stand-in for FTB Quests' ViewQuestPanel: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.Panel;
import dev.ftb.mods.ftblibrary.ui.TextField;
import dev.ftb.mods.ftbquests.quest.Quest;

/**
 * The quest view: a title above the content panel, which holds the quest's tasks, rewards and text
 * panels. The mod reads these fields by reflection; quest is null while no quest is shown.
 */
public class ViewQuestPanel extends Panel {
    public Quest quest;
    public final TextField titleField = new TextField(this);
    public final Panel panelContent = new Panel(this);
    public final Panel panelTasks = new Panel(panelContent);
    public final Panel panelRewards = new Panel(panelContent);
    public final Panel panelText = new Panel(panelContent);

    public ViewQuestPanel(QuestScreen screen) {
        super(screen);
        getWidgets().add(titleField);
        getWidgets().add(panelContent);
        panelContent.getWidgets().add(panelTasks);
        panelContent.getWidgets().add(panelRewards);
        panelContent.getWidgets().add(panelText);
    }
}
