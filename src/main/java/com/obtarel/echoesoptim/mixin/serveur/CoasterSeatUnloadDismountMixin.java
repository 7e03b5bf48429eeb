/*
 * Makes SeatLookLimit.getSeatState return null at once for a seat entity that is already removed,
 * so the original body never runs for it; null or live entities go on to the original method
 * unchanged.
 */
package com.obtarel.echoesoptim.mixin.serveur;

import com.example.seatmod.SeatLookLimit;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(value = SeatLookLimit.class, remap = false)
public abstract class CoasterSeatUnloadDismountMixin {

    /** Siège supprimé (déchargé) : aucune lecture du monde, on renvoie {@code null}. */
    @Inject(method = "getSeatState", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$noWorldReadForRemovedSeat(Entity entity,
            CallbackInfoReturnable<BlockState> returnable) {
        // Null and still-present entities return without touching the callback, so the original
        // method runs as usual.
        if (entity == null || !entity.isRemoved()) {
            return;
        }
        returnable.setReturnValue(null);
    }
}
