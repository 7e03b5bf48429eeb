/*
 * Keeps a list's scroll offset clamped to the range 0 to total minus visible, and turns wheel
 * steps and clicks or drags on a thin right-edge bar into new offsets. configure stores the
 * rectangle and counts that every other method reads, and it re-clamps the current offset when the
 * list shrinks. While dragging is set, drag keeps moving the offset until release clears it.
 */
package com.obtarel.mentorbook.client;

import net.minecraft.client.gui.GuiGraphics;

public final class BookScroll {
    private int offset;
    private int total;
    private int visible;
    private int x;
    private int y;
    private int w;
    private int h;
    private boolean dragging;
    private double grab;

    public int offset() {
        return offset;
    }

    public int maximum() {
        return Math.max(0, total - visible);
    }

    public void set(int value) {
        offset = Math.max(0, Math.min(maximum(), value));
    }

    public void configure(int x, int y, int width, int height, int total, int visible) {
        this.x = x;
        this.y = y;
        w = width;
        h = height;
        this.total = total;
        this.visible = visible;
        set(offset);
        if (maximum() == 0) {
            dragging = false;
        }
    }

    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    public boolean wheel(double mouseX, double mouseY, double amount) {
        if (!contains(mouseX, mouseY) || amount == 0) {
            return false;
        }
        set(offset + (amount < 0 ? 1 : -1) * Math.max(1, (int) Math.ceil(Math.abs(amount))));
        return true;
    }

    private int thumb() {
        // Thumb height is the area height scaled by the visible fraction, but never below 15. For
        // example, h 228, visible 6 and total 12 give 114.
        return Math.max(15, (int) Math.round(h * Math.min(1, (double) visible / Math.max(1, total))));
    }

    private double top() {
        // The thumb top slides linearly over h minus thumb pixels as offset runs from 0 to
        // maximum; Math.max(1, …) avoids dividing by zero when nothing scrolls.
        return y + (double) ((h - thumb()) * offset) / Math.max(1, maximum());
    }

    // Hits only the narrow bar strip at the right edge of the area.
    public boolean click(double mouseX, double mouseY) {
        if (maximum() == 0 || mouseX < x + w - 9 || mouseX >= x + w + 2 || mouseY < y || mouseY >= y + h) {
            return false;
        }
        dragging = true;
        // A press on the thumb keeps the pointer's distance from the thumb top, so the thumb does
        // not jump. A press elsewhere on the track centres the thumb under the pointer.
        grab = mouseY >= top() && mouseY <= top() + thumb() ? mouseY - top() : thumb() / 2.0;
        return drag(mouseX, mouseY);
    }

    public boolean drag(double mouseX, double mouseY) {
        if (!dragging) {
            return false;
        }
        set((int) Math.round((mouseY - y - grab) * maximum() / Math.max(1, h - thumb())));
        return true;
    }

    public boolean release() {
        boolean was = dragging;
        dragging = false;
        return was;
    }

    public void render(GuiGraphics graphics) {
        if (maximum() == 0) {
            return;
        }
        int x = this.x + w - 5;
        int thumbY = (int) Math.round(top());
        graphics.fill(x, y, x + 2, y + h, 0x44745637);
        graphics.fill(x - 1, thumbY, x + 3, thumbY + thumb(), 0xFF987348);
        graphics.fill(x, thumbY + 2, x + 1, thumbY + thumb() - 2, 0xFFDEC597);
    }
}
