/*
 * Short-circuits the traveler obelisk proximity check. On a server level, when SectionBlockProbe
 * rules out any TravelerObeliskBlock within radius of the player's block position,
 * hasObeliskNearby returns false at once. Otherwise the original scan runs unchanged.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.obtarel.echoesoptim.s2.SectionBlockProbe;
import com.overyourhead.hollowmarch.common.block.obelisk.TravelerObeliskBlock;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hollowmarch {@code TravelerObeliskBlock$TravelerObeliskLogic}: same probe-first check as
 * {@link HollowmarchSeaObeliskProbeMixin}, for {@link TravelerObeliskBlock}.
 */
@Pseudo
@Mixin(value = TravelerObeliskBlock.TravelerObeliskLogic.class, remap = false)
public abstract class HollowmarchTravelerObeliskProbeMixin {

    @Inject(method = "hasObeliskNearby", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$paletteFirst(
            Level pLevel,
            Player surfacedPlayer,
            int radius,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Client or other non-server levels keep the original scan, because the probe accepts only
        // a ServerLevel.
        if (!(pLevel instanceof ServerLevel serverLevel)) {
            return;
        }
        // The radius is passed through unchanged, so the probe covers the same area that the
        // original search would scan.
        if (!SectionBlockProbe.mayContain(serverLevel, surfacedPlayer.blockPosition(), radius, TravelerObeliskBlock.class)) {
            // Setting a return value on this cancellable callback cancels the method. A negative
            // probe therefore skips the scan, while a positive probe is only a maybe and leaves
            // the answer to the real search.
            cir.setReturnValue(false);
        }
    }
}
