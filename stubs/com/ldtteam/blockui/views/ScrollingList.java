// Stand-in for BlockUI's ScrollingList: only what elsatec_core calls.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.Pane;

public class ScrollingList extends View {
    private final ScrollingListContainer container = new ScrollingListContainer();
    private DataProvider dataProvider;

    public ScrollingList() {
        addChild(container);
    }

    public ScrollingListContainer getContainer() {
        return container;
    }

    /**
     * The index of the row the pane sits in, or -1 for a pane in no row of this list.
     */
    public int getListElementIndexByPane(Pane pane) {
        for (Pane row = pane; row != null; row = row.getParent()) {
            if (row.getParent() == container) {
                return container.getChildren().indexOf(row);
            }
        }
        return -1;
    }

    public interface DataProvider {
        int getElementCount();

        void updateElement(int index, Pane rowPane);
    }
}
