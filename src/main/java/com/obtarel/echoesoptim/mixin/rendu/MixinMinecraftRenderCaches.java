/*
 * Hooks the client's Minecraft instance so that ClientScanCache advances once per client tick, and
 * both ClientScanCache and AmbientBiomeCache are cleared whenever a new client level is passed to
 * updateLevelInEngines.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.obtarel.echoesoptim.rendu.AmbientBiomeCache;
import com.obtarel.echoesoptim.rendu.ClientScanCache;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MixinMinecraftRenderCaches {
    /**
     * Runs at HEAD of every client tick, before any of the tick's own work.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void echoes$clientTick(CallbackInfo info) {
        ClientScanCache.onClientTick();
    }

    @Inject(method = "updateLevelInEngines", at = @At("HEAD"))
    private void echoes$levelChanged(ClientLevel level, CallbackInfo info) {
        // Clearing at HEAD means both caches are reset before the original method switches levels.
        ClientScanCache.clear();
        AmbientBiomeCache.clear();
    }
}
