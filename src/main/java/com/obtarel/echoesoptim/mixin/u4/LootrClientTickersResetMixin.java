/*
 * Clears every tracked Lootr client ticker whenever the client swaps the level its engines use.
 */
package com.obtarel.echoesoptim.mixin.u4;

import com.obtarel.echoesoptim.u4.LootrClientTickers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Forgets the tracked Lootr client tickers when the client level changes.
 */
@Mixin(Minecraft.class)
public abstract class LootrClientTickersResetMixin {
    /**
     * HEAD runs the clear before the engines are handed the new level, so tracked state never
     * overlaps two levels.
     */
    @Inject(method = "updateLevelInEngines", at = @At("HEAD"))
    private void echoes$forgetLootrTickers(final ClientLevel level, final CallbackInfo callback) {
        LootrClientTickers.clear();
    }
}
