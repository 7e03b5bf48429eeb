// Stand-in for BlockUI's ScrollingListContainer: only what elsatec_core calls.
package com.ldtteam.blockui.views;

public class ScrollingListContainer {
}
