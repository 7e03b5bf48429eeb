// Stand-in for BlockUI's CheckBox: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

public class CheckBox extends ButtonImage {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }
}
