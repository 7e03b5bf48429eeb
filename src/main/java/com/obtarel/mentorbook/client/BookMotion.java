/*
 * Animation math for the book: opening progress is run through a smoothstep curve (0 and 1 at the
 * ends, 0.5 at the middle), which then drives both the rotations that move a 3D point of the book
 * onto the screen and the cover and page angles. Every method is static and keeps no state, so
 * each frame can call them with any progress value.
 */
package com.obtarel.mentorbook.client;

public final class BookMotion {

    public record Point(float x, float y, float depth) {
    }

    /**
     * Limits any input to the range 0..1, so eased values never overshoot past either end.
     */
    public static double clamp(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }

    /**
     * Smoothstep 3t²−2t³: 0.25 gives 0.15625 and 0.5 gives 0.5, with zero slope at both ends.
     */
    public static double ease(double value) {
        double t = clamp(value);
        return t * t * (3.0D - 2.0D * t);
    }

    /**
     * Turns (x, z) by yaw about the vertical axis, tilts by a rise that shrinks from −76° to 0,
     * bobs by a flip of up to −13° at mid-progress, then untwists a −12° settle. Perspective
     * divides by 1500 − depth, and the scale grows from 0.055 to 1 while the origin slides from
     * (startX, startY) to (400, 216). At progress 1 every angle is zero, so the point lands at
     * (400 + x', 216 + y) times the perspective factor.
     */
    public static Point point(double x, double y, double z, double yaw, double progress, double startX, double startY) {
        double e = ease(progress);
        double yawRadians = Math.toRadians(yaw);
        double objectX = x * Math.cos(yawRadians) + z * Math.sin(yawRadians);
        double objectZ = -x * Math.sin(yawRadians) + z * Math.cos(yawRadians);

        double rise = Math.toRadians(-76.0D * (1.0D - e));
        double flip = Math.toRadians(-13.0D * Math.sin(Math.PI * e));
        double rolledX = objectX * Math.cos(rise) + objectZ * Math.sin(rise);
        double rolledZ = -objectX * Math.sin(rise) + objectZ * Math.cos(rise);
        double flippedY = y * Math.cos(flip) - rolledZ * Math.sin(flip);
        double flippedZ = y * Math.sin(flip) + rolledZ * Math.cos(flip);
        double settle = Math.toRadians(-12.0D * (1.0D - e));
        double sx = rolledX * Math.cos(settle) - flippedY * Math.sin(settle);
        double sy = rolledX * Math.sin(settle) + flippedY * Math.cos(settle);

        double perspective = 1500.0D / (1500.0D - flippedZ);
        double close = 0.055D + 0.945D * e;
        return new Point(
                (float) (startX + (400.0D - startX) * e + sx * perspective * close),
                (float) (startY + (216.0D - startY) * e + sy * perspective * close),
                (float) flippedZ);
    }

    public static double coverAngle(double progress) {
        // The cover starts at 180° and begins to move once ease(progress) passes 0.08. It reaches
        // 0° when ease(progress) gets to 0.78.
        return 180.0D * (1.0D - ease((ease(progress) - 0.08D) / 0.70D));
    }

    /** Each page starts turning slightly later than the one before it. */
    public static double pageAngle(double progress, int page) {
        // Page 0 sweeps 0°→180° while ease(progress) goes from 0.27 to 0.51; page 2 starts at
        // 0.402 and finishes at 0.642.
        double phase = 0.27D + page * 0.066D;
        return 180.0D * ease((ease(progress) - phase) / 0.24D);
    }
}
