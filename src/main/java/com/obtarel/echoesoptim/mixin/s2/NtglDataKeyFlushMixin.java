/*
 * Gates DataKeyManager.onServerTick on NtglSyncFlag. While hooked is true, the flush body runs
 * only on ticks where pending is set. While hooked is false, it runs on every tick as before.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.obtarel.echoesoptim.s2.NtglSyncFlag;
import com.nukateam.ntgl.modules.data.DataKeyManager;

import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(value = DataKeyManager.class, remap = false)
public abstract class NtglDataKeyFlushMixin {

    // skips the flush when the flag is hooked and nothing was marked pending; otherwise clears the flag
    @Inject(method = "onServerTick", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$onlyWhenPending(ServerTickEvent.Post event, CallbackInfo ci) {
        // Both fields are read without locking, so this relies on them being set on the server
        // thread.
        if (NtglSyncFlag.hooked && !NtglSyncFlag.pending) {
            ci.cancel();
            return;
        }
        // Pending is reset at HEAD, before the original body runs, so anything that sets it during
        // this flush is kept for the next tick.
        NtglSyncFlag.pending = false;
    }
}
