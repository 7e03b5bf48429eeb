// Stand-in for FTB Library's Widget: only what elsatec_core calls.
package dev.ftb.mods.ftblibrary.ui;

/**
 * Position (relative to the parent) and size; the mod reads the fields and getters and calls the setters by
 * reflection. getX and getY are on the screen: the parent's plus the widget's own position.
 */
public class Widget {
    private final Panel parent;
    public int posX;
    public int posY;
    public int width;
    public int height;

    public Widget(Panel parent) {
        this.parent = parent;
    }

    public Panel getParent() {
        return parent;
    }

    public int getX() {
        return parent == null ? posX : parent.getX() + posX;
    }

    public int getY() {
        return parent == null ? posY : parent.getY() + posY;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPos(int x, int y) {
        posX = x;
        posY = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
