// Stand-in for BlockUI's DropDownList: only what elsatec_core calls.
package com.ldtteam.blockui.views;

public class DropDownList {
    public interface DataProvider {
    }
}
