// Stand-in for BlockUI's TextField: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

/**
 * One line of text with a cursor; typed characters go in at the cursor and backspace (key 259)
 * takes out the one before it.
 */
public class TextField extends Pane {
    private String text = "";
    private int cursorPosition;

    public String getText() {
        return text;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public void setCursorPosition(int position) {
        cursorPosition = Math.max(0, Math.min(position, text.length()));
    }

    public boolean onKeyTyped(char character, int key) {
        if (key == 259 && cursorPosition > 0) {
            text = text.substring(0, cursorPosition - 1) + text.substring(cursorPosition);
            cursorPosition--;
            return true;
        }
        if (character < ' ') {
            return false;
        }
        text = text.substring(0, cursorPosition) + character + text.substring(cursorPosition);
        cursorPosition++;
        return true;
    }
}
