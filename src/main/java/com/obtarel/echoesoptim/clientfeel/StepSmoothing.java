package com.obtarel.echoesoptim.clientfeel;

import java.lang.ref.WeakReference;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Smooths out step-up snaps in the first-person view of the local player. After a step-up the camera eases toward the
 * new foot height instead of jumping to it. Only the camera is touched.
 */
public final class StepSmoothing {
    private StepSmoothing() {
    }

    // Per-second ease-out rate: lag decays to e^-1 in 1/14s (~71ms)
    private static final double RATE = 14.0;

    // Beyond this, the Y delta is not a step-up, so follow instantly
    private static final double MAX_LAG = 1.0;

    // Step-ups counted by onStepUp; a new one starts smoothing. stepTick is the entity tick of the latest one
    private static int stepSerial;
    private static int seenSerial;
    private static int stepTick;

    /**
     * Held weakly so a discarded entity is not kept alive. A different entity, or a collected one,
     * resets the state.
     */
    private static WeakReference<Entity> tracked = new WeakReference<>(null);
    private static double smoothFeet;
    /**
     * Starts at 0, so the first frame's dt hits the 0.1 s cap.
     */
    private static long lastNs;
    private static boolean active;

    /** Called when a move of the local player was lifted upward by collision. */
    public static void onStepUp(Entity entity) {
        stepSerial++;
        stepTick = entity.tickCount;
    }

    /**
     * The eye height to feed the camera: the eye height shifted down by the remaining foot lag.
     */
    public static double cameraY(Camera camera, Entity entity, boolean detached, float partialTicks, double eyeY) {
        Minecraft client = Minecraft.getInstance();
        if (camera != client.gameRenderer.getMainCamera()) {
            // Only the main camera is smoothed
            return eyeY;
        }
        long now = Util.getNanos();
        // The cap bounds one frame's catch-up: at 0.1 s, 1 - e^-1.4 ≈ 75% of the lag closes.
        double dt = Math.min((now - lastNs) * 1e-9, 0.1);
        lastNs = now;
        double feet = Mth.lerp(partialTicks, entity.yo, entity.getY());
        // Only the local player in first person, not riding or sleeping, and the same entity as last frame
        if (detached || entity != client.player || entity != tracked.get() || entity.isPassenger() || client.player.isSleeping()) {
            tracked = new WeakReference<>(entity);
            reset(feet);
            return eyeY;
        }
        // Serials are only compared for inequality, so each new step-up re-arms smoothing once,
        // and int overflow is harmless.
        if (seenSerial != stepSerial) {
            seenSerial = stepSerial;
            active = true;
        }
        if (active) {
            double lag = feet - smoothFeet;
            // The smoothing stops and the camera snaps to the feet.
            if (lag > MAX_LAG) {
                active = false;
            } else if (lag < 0.0) {
                // Feet went below the smoothed height: follow at once
                smoothFeet = feet;
            } else {
                // Exponential ease-out toward the true feet
                smoothFeet += lag * (1.0 - Math.exp(-RATE * dt));
                // Also waits until more than one entity tick has passed since the latest step, so
                // a climb over several ticks keeps easing.
                if (lag < 1e-4 && entity.tickCount - stepTick > 1) {
                    active = false;
                }
            }
        }
        if (!active) {
            smoothFeet = feet;
        }
        // Example: feet 64.5 and smoothed 64.2 put the eye 0.3 below its true height.
        return eyeY - (feet - smoothFeet);
    }

    private static void reset(double feet) {
        smoothFeet = feet;
        active = false;
        // Marks any pending step-up as seen, so a step from before the reset never starts
        // smoothing afterwards.
        seenSerial = stepSerial;
    }
}
