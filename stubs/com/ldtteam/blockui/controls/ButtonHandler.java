// Stand-in for BlockUI's ButtonHandler: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

public interface ButtonHandler {
    void onButtonClicked(Button button);
}
