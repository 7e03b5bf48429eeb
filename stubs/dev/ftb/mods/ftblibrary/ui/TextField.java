// Stand-in for FTB Library's TextField: only what elsatec_core calls.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class TextField extends Widget {
    private String text = "";
    private int minWidth;
    private int maxWidth;

    public TextField(Panel parent) {
        super(parent);
    }

    public TextField setText(Component text) {
        this.text = text.getString();
        return this;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Wraps the text at the maximum width (the current width when none is set) and takes the
     * height of its lines; the width stays between the minimum and the widest line.
     */
    public void reflow() {
        Font font = Minecraft.getInstance().font;
        int wrap = Math.max(1, maxWidth > 0 ? maxWidth : width);
        int textWidth = font.width(text);
        int lines = Math.max(1, (textWidth + wrap - 1) / wrap);
        width = Math.max(minWidth, Math.min(wrap, textWidth));
        height = lines * font.lineHeight;
    }
}
