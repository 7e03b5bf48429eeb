// Stand-in for BlockUI's Pane: only what elsatec_core calls.
package com.ldtteam.blockui;

import com.ldtteam.blockui.views.BOWindow;
import com.ldtteam.blockui.views.View;

/**
 * An element of a window: its id, size, visibility, parent view, window and hover pane. One pane
 * at a time holds the keyboard focus.
 */
public class Pane {
    private static Pane focus;
    private String id = "";
    private int width;
    private int height;
    private final boolean visible = true;
    private final boolean enabled = true;
    private View parent;
    protected BOWindow window;
    private Pane hoverPane;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public View getParent() {
        return parent;
    }

    public void setParentView(View parent) {
        this.parent = parent;
    }

    public BOWindow getWindow() {
        return window;
    }

    public void setWindow(BOWindow window) {
        this.window = window;
    }

    public Pane getHoverPane() {
        return hoverPane;
    }

    public void setHoverPane(Pane hoverPane) {
        this.hoverPane = hoverPane;
    }

    public static Pane getFocus() {
        return focus;
    }

    public static void clearFocus() {
        focus = null;
    }

    public void setFocus() {
        focus = this;
    }

    public boolean isFocus() {
        return focus == this;
    }
}
