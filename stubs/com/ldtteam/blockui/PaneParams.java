// Stand-in for BlockUI's PaneParams: only what elsatec_core calls.
package com.ldtteam.blockui;

import java.util.function.Supplier;

/**
 * The parsed layout of one pane, reduced here to what makes its pane.
 */
public class PaneParams {
    private final Supplier<? extends Pane> type;

    public PaneParams(Supplier<? extends Pane> type) {
        this.type = type;
    }

    Pane create() {
        return type.get();
    }
}
