package com.obtarel.echoesoptim.mixin.clientfeel;

import mirsario.cameraoverhaul.TimeSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Caps the delta time of Camera Overhaul's time system at 0.25 s, taking the excess off the accumulated time too.
 */
@Mixin(TimeSystem.class)
public abstract class CameraOverhaulDeltaTimeMixin {
    @Unique
    private static final double ECHOES_MAX_DELTA = 0.25;

    @Shadow
    private static double deltaTime;

    @Shadow
    private static double accumulatedTime;

    /**
     * Example: a delta of 1.0 becomes 0.25 and takes 0.75 off accumulatedTime, so both advance by
     * the same capped step.
     */
    @Inject(method = "update", at = @At("TAIL"))
    private static void echoes$capDeltaTime(CallbackInfo ci) {
        if (deltaTime > ECHOES_MAX_DELTA) {
            accumulatedTime -= deltaTime - ECHOES_MAX_DELTA;
            deltaTime = ECHOES_MAX_DELTA;
        }
    }
}
