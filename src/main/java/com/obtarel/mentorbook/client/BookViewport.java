/*
 * Fits an 800 by 416 book area onto the screen at one uniform scale and maps mouse positions back
 * into book coordinates.
 */
package com.obtarel.mentorbook.client;

/** Fixed-aspect projection from the book's coordinates to the current screen. */
public record BookViewport(double x, double y, double scale) {
    public static BookViewport fit(double screenWidth, double screenHeight) {
        // Takes the smaller of the two scales so the book fills at most 80% of the height and 94%
        // of the width. For example, at 1920 by 1080 the scale is min(2.077, 2.256) = 2.077.
        double scale = Math.min(
                (screenHeight * 0.80) / 416.0,
                (screenWidth * 0.94) / 800.0);
        double x = screenWidth / 2.0 - 400.0 * scale;
        double y = screenHeight / 2.0 - 216.0 * scale;
        return new BookViewport(x, y, scale);
    }

    public double localX(double mouseX) { return (mouseX - x) / scale; }
    public double localY(double mouseY) { return (mouseY - y) / scale; }
}
