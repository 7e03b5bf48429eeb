package com.obtarel.echoesoptim.mixin.r2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pigcart.cosycritters.CosyCritters;

/**
 * Moth spawning (Cosy Critters): runs the two cheap gates first and cancels when it is day
 * or the block light at the position is 13 or lower.
 */
@Mixin(CosyCritters.class)
public abstract class CosyMothSpawnOrderMixin {

    /**
     * Cancelling skips the rest of the moth spawn method. A null level lets the original run
     * unchanged.
     */
    @Inject(method = "trySpawnMoth(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;)V", at = @At("HEAD"), cancellable = true)
    private static void echoes$cheapTestsFirst(final net.minecraft.world.level.Level level,
                                               final net.minecraft.core.BlockPos pos,
                                               final CallbackInfo info) {
        if (level == null) return;
        // Block light is read only when it is not day. Only block light 14 or 15 lets spawning
        // continue.
        if (pigcart.cosycritters.Util.isDay(level)
                || level.getBrightness(net.minecraft.world.level.LightLayer.BLOCK, pos) <= 13) {
            info.cancel();
        }
    }
}
