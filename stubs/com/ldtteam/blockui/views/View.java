// Stand-in for BlockUI's View: only what elsatec_core calls.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.Pane;

import java.util.ArrayList;
import java.util.List;

public class View extends Pane {
    private final List<Pane> children = new ArrayList<>();

    public List<Pane> getChildren() {
        return children;
    }

    public void addChild(Pane child) {
        children.add(child);
        child.setParentView(this);
        child.setWindow(getWindow());
    }
}
