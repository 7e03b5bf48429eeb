/*
 * Runs at the head of Camera Overhaul's camera update and rewrites the context's velocity vector
 * in place, so the rest of that update sees only the clamped components.
 */
package com.obtarel.echoesoptim.mixin.clientfeel;

import mirsario.cameraoverhaul.CameraContext;
import mirsario.cameraoverhaul.CameraSystem;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clamps each axis of Camera Overhaul's camera velocity to the range -1.2 to 1.2.
 */
@Mixin(CameraSystem.class)
public abstract class CameraOverhaulSpeedCapMixin {
    @Unique
    private static final double ECHOES_MAX_SPEED = 1.2;

    @Inject(method = "onCameraUpdate", at = @At("HEAD"))
    private void echoes$capVelocity(CameraContext context, double deltaTime, CallbackInfo ci) {
        Vector3d velocity = context.velocity;
        // A missing velocity is left alone and the update goes ahead as usual.
        if (velocity == null) {
            return;
        }
        // Example: 3.0 becomes min(1.2, 3.0) = 1.2, while -0.5 passes both bounds unchanged.
        velocity.x = Math.max(-ECHOES_MAX_SPEED, Math.min(ECHOES_MAX_SPEED, velocity.x));
        velocity.y = Math.max(-ECHOES_MAX_SPEED, Math.min(ECHOES_MAX_SPEED, velocity.y));
        velocity.z = Math.max(-ECHOES_MAX_SPEED, Math.min(ECHOES_MAX_SPEED, velocity.z));
    }
}
