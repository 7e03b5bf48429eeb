// Stand-in for BlockUI's AbstractTextElement: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

import net.minecraft.network.chat.Component;

public abstract class AbstractTextElement extends Pane {
    private Component text = Component.empty();

    public void setText(Component text) {
        this.text = text;
    }

    public String getTextAsString() {
        return text.getString();
    }
}
