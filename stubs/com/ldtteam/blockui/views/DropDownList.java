// Stand-in for BlockUI's DropDownList: only what elsatec_core calls.
package com.ldtteam.blockui.views;

import net.minecraft.network.chat.MutableComponent;

public class DropDownList extends View {
    private DataProvider dataProvider;
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Keeps any index; BlockUI's own ignores an index out of range.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public interface DataProvider {
        int getElementCount();

        MutableComponent getLabel(int index);
    }
}
