/*
 * Adds a head check to GeyserManager.tick that cancels it when GeyserBlockFilter.mayStartGeyser
 * rejects the block state. The original tick body only runs for states the filter accepts.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.obtarel.echoesoptim.rendu.GeyserBlockFilter;

import einstein.subtle_effects.ticking.GeyserManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GeyserManager.class)
public abstract class MixinGeyserManager {

    /** Cancels early for block states that can never start a geyser. */
    @Inject(method = "tick(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;)V", at = @At("HEAD"), cancellable = true)
    private static void echoes$skipImpossibleGeyser(final Level level, final BlockState state, final BlockPos pos, final CallbackInfo ci) {
        // Only the state goes to the filter; level and position play no part in this gate.
        if (!GeyserBlockFilter.mayStartGeyser(state)) {
            ci.cancel();
        }
    }
}
