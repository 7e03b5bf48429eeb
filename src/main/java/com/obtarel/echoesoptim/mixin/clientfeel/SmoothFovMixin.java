package com.obtarel.echoesoptim.mixin.clientfeel;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Turns the FOV lerp in {@code getFov} from linear into an ease-out curve.
 */
@Mixin(GameRenderer.class)
public abstract class SmoothFovMixin {
    @WrapOperation(method = "getFov", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/Mth;lerp(FFF)F"))
    private float echoes$exponentialFovLerp(float delta, float start, float end, Operation<Float> original) {
        // Only strictly between the endpoints; everything else keeps the linear lerp
        if (delta > 0 && delta < 1 && start != end) {
            // The curve 2 - 2 * 0.5^d runs from 0 at d=0 to 1 at d=1. At d=0.5 it gives 0.586
            // against linear 0.5, so it moves faster early and eases near the end.
            return (float) (start + (end - start) * (2 - 2 * Math.pow(0.5, delta)));
        }
        return original.call(delta, start, end);
    }
}
