/*
 * Wraps StageFileLoader.reload so the cached lock payload is invalidated before the stage files
 * load and a lock sync is sent after the reload returns.
 */
package com.obtarel.createechoescore.mixin;

import com.enviouse.progressivestages.common.network.NetworkHandler;
import com.enviouse.progressivestages.server.loader.StageFileLoader;
import com.obtarel.createechoescore.compat.ProgressiveStagesSyncHotfix;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StageFileLoader.class, remap = false)
public abstract class ProgressiveStagesStageFileLoaderMixin {

    @Inject(method = "reload", at = @At("HEAD"), remap = false, require = 1)
    private void createEchoes$invalidateBeforeReload(CallbackInfo ci) {
        ProgressiveStagesSyncHotfix.invalidateLockPayload();
    }

    @Inject(method = "reload", at = @At("RETURN"), remap = false, require = 1)
    private void createEchoes$rebuildAfterReload(CallbackInfo ci) {
        // Runs at every return point of reload, after the HEAD invalidation, so the sync is always
        // built after the cached payload was cleared. The argument passed is null.
        NetworkHandler.sendLockSync(null);
    }
}
