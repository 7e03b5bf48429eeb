// Stand-in for Minecraft's Font: only what elsatec_core calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every character is taken as 6 pixels wide, the width of most of the host's font.
     */
    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
