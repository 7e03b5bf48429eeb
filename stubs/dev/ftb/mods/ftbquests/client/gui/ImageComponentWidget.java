// Stand-in for FTB Quests' ImageComponentWidget: only what elsatec_core calls.
package dev.ftb.mods.ftbquests.client.gui;

import dev.ftb.mods.ftblibrary.ui.Panel;
import dev.ftb.mods.ftblibrary.ui.Widget;

public class ImageComponentWidget extends Widget {
    public ImageComponentWidget(Panel parent) {
        super(parent);
    }
}
