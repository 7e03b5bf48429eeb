// Stand-in for BlockUI's Button: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

public class Button extends AbstractTextElement {
    private ButtonHandler handler;

    public void setHandler(ButtonHandler handler) {
        this.handler = handler;
    }

    public boolean hasHandler() {
        return handler != null;
    }

    /**
     * A click anywhere on the button calls its handler.
     */
    public boolean handleClick(double mouseX, double mouseY) {
        if (handler != null) {
            handler.onButtonClicked(this);
        }
        return true;
    }
}
