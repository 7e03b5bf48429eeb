/*
 * Filters the Subtle Effects chest ticker: at the head of trySpawn it cancels for any block state
 * without a block entity, so the rest of trySpawn only runs for states that have one.
 */
package com.obtarel.echoesoptim.mixin.r2;

import einstein.subtle_effects.ticking.tickers.ChestBlockEntityTicker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ChestBlockEntityTicker.class)
public abstract class SubtleEffectsChestTickerFilterMixin {

    @Inject(method = "trySpawn(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V", at = @At("HEAD"), cancellable = true)
    private static void echoes$onlyBlockEntities(final Level level, final BlockPos pos, final BlockState state, final CallbackInfo info) {
        // hasBlockEntity depends on the state alone, so this gate needs no level or position
        // lookup.
        if (!state.hasBlockEntity()) {
            info.cancel();
        }
    }
}
