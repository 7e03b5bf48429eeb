package com.obtarel.echoesoptim.mixin.s2;

import com.obtarel.echoesoptim.s2.SectionBlockProbe;
import com.overyourhead.hollowmarch.common.block.obelisk.SeaObeliskBlock;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hollowmarch {@code SeaObeliskBlock$SeaObeliskLogic}: asks {@link SectionBlockProbe} first
 * whether the area around the player may contain a {@link SeaObeliskBlock}; if it cannot, the
 * search answers {@code false} without scanning.
 */
@Pseudo
@Mixin(value = SeaObeliskBlock.SeaObeliskLogic.class, remap = false)
public abstract class HollowmarchSeaObeliskProbeMixin {

    /**
     * This runs before the original search. Setting a value on cir ends the search early;
     * returning without one lets the full scan run.
     */
    @Inject(method = "hasObeliskNearby", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$paletteFirst(
            Level pLevel,
            Player surfacedPlayer,
            int radius,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Client and other non-server levels fall through to the original scan unchanged.
        if (!(pLevel instanceof ServerLevel serverLevel)) {
            return; // the probe works on server levels only
        }
        // A false from mayContain must mean no obelisk can be present. Otherwise a real obelisk
        // nearby would be missed.
        if (!SectionBlockProbe.mayContain(serverLevel, surfacedPlayer.blockPosition(), radius, SeaObeliskBlock.class)) {
            cir.setReturnValue(false);
        }
    }
}
