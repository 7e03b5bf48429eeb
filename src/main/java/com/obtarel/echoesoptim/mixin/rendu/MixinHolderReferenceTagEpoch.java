/*
 * Hooks Holder.Reference.bindTags so every tag rebinding on any holder advances the
 * AmbientBiomeCache epoch.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.obtarel.echoesoptim.rendu.AmbientBiomeCache;

import net.minecraft.core.Holder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Holder.Reference.class)
public abstract class MixinHolderReferenceTagEpoch {

    /** Invalidates the biome match cache when a holder's tags change. */
    @Inject(method = "bindTags", at = @At("TAIL"))
    private void echoes$tagsChanged(final java.util.Collection<?> newTags, final CallbackInfo ci) {
        // Runs at TAIL, after the new tags are in place, and for holders of every registry, not
        // only biomes.
        AmbientBiomeCache.bumpEpoch();
    }
}
