// Stand-in for FTB Quests' QuestObjectBase: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.quest;

import net.minecraft.network.chat.Component;

/**
 * A quest file object: its id, written as sixteen hex digits in the quest files, and its title.
 */
public abstract class QuestObjectBase {
    public long id;
    private String rawTitle = "";

    public static String getCodeString(QuestObjectBase object) {
        return String.format("%016X", object.id);
    }

    public void setRawTitle(String rawTitle) {
        this.rawTitle = rawTitle;
    }

    public Component getTitle() {
        return Component.literal(rawTitle);
    }
}
