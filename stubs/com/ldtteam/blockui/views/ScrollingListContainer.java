// Stand-in for BlockUI's ScrollingListContainer: only what elsatec_core calls.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.PaneParams;

/**
 * Holds the list's rows, each made from the list's row layout.
 */
public class ScrollingListContainer extends View {
    private PaneParams listNodeParams;
}
