// Stand-in for FTB Library's BaseScreen: only what elsatec_core calls.
package dev.ftb.mods.ftblibrary.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The root panel of a library screen; the open modal panels are read by reflection.
 */
public class BaseScreen extends Panel {
    public final List<Panel> modalPanels = new ArrayList<>();

    public BaseScreen() {
        super(null);
    }
}
