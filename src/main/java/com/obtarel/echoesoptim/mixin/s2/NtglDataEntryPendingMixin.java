/*
 * Raises NtglSyncFlag whenever an NTGL DataEntry is written, so the per-tick flush gated by
 * NtglDataKeyFlushMixin knows a change happened.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.obtarel.echoesoptim.s2.NtglSyncFlag;
import com.nukateam.ntgl.modules.data.DataEntry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(value = DataEntry.class, remap = false)
public abstract class NtglDataEntryPendingMixin {

    @Inject(method = "setValue", at = @At("HEAD"), remap = false)
    private void echoes$valueSet(boolean value, CallbackInfo ci) {
        NtglSyncFlag.raise();
    }

    @Inject(method = "setPending", at = @At("HEAD"), remap = false)
    private void echoes$pendingSet(boolean pending, CallbackInfo ci) {
        // Clearing pending is not counted as a change, so only setPending(true) raises the flag.
        // setValue raises it for either value.
        if (pending) {
            NtglSyncFlag.raise();
        }
    }
}
