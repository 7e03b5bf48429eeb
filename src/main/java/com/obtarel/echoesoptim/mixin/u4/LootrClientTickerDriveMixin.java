/*
 * Ticks the tracked Lootr client tickers for the client level once per level tick.
 */
package com.obtarel.echoesoptim.mixin.u4;

import com.obtarel.echoesoptim.u4.LootrClientTickers;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives the tracked Lootr client tickers from the client level's tick.
 */
@Mixin(ClientLevel.class)
public abstract class LootrClientTickerDriveMixin {
    /**
     * TAIL places the call after the level's own tick work has finished.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void echoes$tickLootrParticles(final CallbackInfo callback) {
        LootrClientTickers.tick((ClientLevel) (Object) this);
    }
}
