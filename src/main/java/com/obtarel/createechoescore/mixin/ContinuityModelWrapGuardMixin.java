/*
 * Redirects the isCustomRenderer() call inside Continuity's ModelWrappingHandler.wrap so a model
 * whose call throws is reported as a custom renderer instead of letting the throwable escape.
 */
package com.obtarel.createechoescore.mixin;

import net.minecraft.client.resources.model.BakedModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "me.pepperbell.continuity.client.model.bakedmodel.ModelWrappingHandler", remap = false)
public abstract class ContinuityModelWrapGuardMixin {
    @Redirect(
            method = "wrap",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BakedModel;isCustomRenderer()Z"),
            require = 0,
            remap = false
    )
    private boolean createEchoes$guardBrokenForeignModel(BakedModel model) {
        // Any Throwable is caught, errors included, so the original exception is discarded.
        try {
            return model.isCustomRenderer();
        } catch (Throwable ignored) {
            return true;
        }
    }
}
