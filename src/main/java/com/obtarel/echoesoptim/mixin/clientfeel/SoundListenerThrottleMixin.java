/*
 * Keeps, per engine, a copy of the last listener state let through updateSource, compares each
 * call against it and cancels the call when all nine components match; the engine's tick clears
 * the copy so the next update after every tick always goes through.
 */
package com.obtarel.echoesoptim.mixin.clientfeel;

import net.minecraft.client.Camera;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the sound engine's listener update when the listener's position and orientation have not changed since the
 * last one sent.
 */
@Mixin(SoundEngine.class)
public abstract class SoundListenerThrottleMixin {
    @Shadow
    private boolean loaded;

    @Unique
    private static final double ECHOES_EPS = 1e-4;

    // Last sent position, look and up vectors; NaN in the first slot means nothing sent yet
    @Unique
    private final double[] echoes$sent = {Double.NaN, 0, 0, 0, 0, 0, 0, 0, 0};

    @Inject(method = "updateSource", at = @At("HEAD"), cancellable = true)
    private void echoes$skipUnchangedListener(Camera camera, CallbackInfo ci) {
        // Before the engine is loaded or the camera is ready, vanilla runs and the stored state is
        // left as it was.
        if (!this.loaded || !camera.isInitialized()) {
            return;
        }

        Vec3 position = camera.getPosition();
        Vector3f look = camera.getLookVector();
        Vector3f up = camera.getUpVector();
        double[] sent = this.echoes$sent;
        // Each component is compared on its own with an absolute tolerance; for example a position
        // x that moved 0.00005 counts as unchanged.
        if (!Double.isNaN(sent[0]) && echoes$near(sent[0], position.x) && echoes$near(sent[1], position.y) && echoes$near(sent[2], position.z) && echoes$near(
            sent[3], look.x) && echoes$near(sent[4], look.y) && echoes$near(sent[5], look.z) && echoes$near(sent[6], up.x) && echoes$near(sent[7], up.y) && echoes$near(
            sent[8],
            up.z
        )) {
            ci.cancel();
            return;
        }

        // Stored only when the update goes through, so slow drift is measured from the last sent
        // value and is sent once it totals more than 1e-4.
        sent[0] = position.x;
        sent[1] = position.y;
        sent[2] = position.z;
        sent[3] = look.x;
        sent[4] = look.y;
        sent[5] = look.z;
        sent[6] = up.x;
        sent[7] = up.y;
        sent[8] = up.z;
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void echoes$forgetListener(CallbackInfo ci) {
        this.echoes$sent[0] = Double.NaN;
    }

    @Unique
    private static boolean echoes$near(double a, double b) {
        return Math.abs(a - b) < ECHOES_EPS;
    }
}
