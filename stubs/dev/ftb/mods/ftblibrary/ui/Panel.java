// Stand-in for FTB Library's Panel: only what elsatec_core calls.
package dev.ftb.mods.ftblibrary.ui;

import java.util.ArrayList;
import java.util.List;

public class Panel extends Widget {
    private final List<Widget> widgets = new ArrayList<>();

    public Panel(Panel parent) {
        super(parent);
    }

    public List<Widget> getWidgets() {
        return widgets;
    }
}
