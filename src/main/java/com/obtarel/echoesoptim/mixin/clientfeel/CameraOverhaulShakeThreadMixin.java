package com.obtarel.echoesoptim.mixin.clientfeel;

import mirsario.cameraoverhaul.ScreenShakes;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps Camera Overhaul's screen shakes on the client thread: calls from any other thread return 0 instead of running.
 */
@Mixin(ScreenShakes.class)
public abstract class CameraOverhaulShakeThreadMixin {
    /**
     * Before the client instance exists the call runs normally. Afterwards only the client thread
     * runs it, and other threads get 0.
     */
    @Inject(method = "create", at = @At("HEAD"), cancellable = true)
    private static void echoes$clientThreadOnly(CallbackInfoReturnable<Long> cir) {
        Minecraft client = Minecraft.getInstance();
        if (client != null && !client.isSameThread()) {
            cir.setReturnValue(0L);
        }
    }
}
