package com.obtarel.echoesoptim.mixin.clientfeel;

import com.obtarel.echoesoptim.clientfeel.StepSmoothing;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tells {@link StepSmoothing} when a move of the local player was lifted upward by collision although the intended
 * movement was not upward, i.e. a step-up.
 */
@Mixin(Entity.class)
public abstract class SmoothStepDetectMixin {
    @Inject(method = "collide", at = @At("RETURN"))
    private void echoes$noteStepUp(Vec3 delta, CallbackInfoReturnable<Vec3> cir) {
        Vec3 collided = cir.getReturnValue();
        // The 0.05 threshold ignores tiny upward corrections. delta.y <= 0 excludes jumps, and the
        // pattern binds only the local player.
        if (collided.y > 0.05 && delta.y <= 0.0 && (Object) this instanceof LocalPlayer self) {
            StepSmoothing.onStepUp(self);
        }
    }
}
