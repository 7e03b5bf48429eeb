// Stand-in for BlockUI's BOScreen: only what elsatec_core calls.
package com.ldtteam.blockui;

import com.ldtteam.blockui.views.BOWindow;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The screen that shows one window.
 */
public class BOScreen extends Screen {
    private final BOWindow window;

    public BOScreen(BOWindow window) {
        super(Component.empty());
        this.window = window;
    }

    public BOWindow getWindow() {
        return window;
    }
}
