// Stand-in for BlockUI's ScrollingList: only what elsatec_core calls.
package com.ldtteam.blockui.views;

public class ScrollingList {
    public interface DataProvider {
    }
}
