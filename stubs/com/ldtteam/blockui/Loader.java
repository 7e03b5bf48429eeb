// Stand-in for BlockUI's Loader: only what elsatec_core calls.
package com.ldtteam.blockui;

import com.ldtteam.blockui.views.View;

public final class Loader {
    private Loader() {
    }

    /**
     * Makes the pane the params describe, as a child of the parent view.
     */
    public static Pane createFromPaneParams(PaneParams params, View parent) {
        Pane pane = params.create();
        parent.addChild(pane);
        return pane;
    }
}
