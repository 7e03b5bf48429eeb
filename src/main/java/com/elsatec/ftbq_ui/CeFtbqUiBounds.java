/*
 * Holds a screen rectangle as top-left x and y plus width and height; the right and bottom edges
 * are the origin plus the size.
 */
package com.elsatec.ftbq_ui;

record CeFtbqUiBounds(int x, int y, int width, int height) {
    static CeFtbqUiBounds invalid() {
        return new CeFtbqUiBounds(Integer.MIN_VALUE, Integer.MIN_VALUE, -1, -1);
    }

    boolean valid() {
        // A width or height of 1 or less counts as invalid, as does an origin at the MIN_VALUE
        // sentinel used by invalid().
        return width > 1 && height > 1 && x != Integer.MIN_VALUE && y != Integer.MIN_VALUE;
    }

    int right() {
        return x + width;
    }

    int bottom() {
        return y + height;
    }

    @Override
    public String toString() {
        if (!valid()) {
            return "<invalid>";
        }
        return x + "," + y + " " + width + "x" + height;
    }
}
