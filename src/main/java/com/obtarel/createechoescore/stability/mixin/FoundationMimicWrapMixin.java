/*
 * Replaces Foundation's mimic-model wrapping during model baking: it finds baked models whose
 * block counts as a mimic model, wraps each in NeoForgeMimicModel, then cancels the original wrap.
 */
package com.obtarel.createechoescore.stability.mixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.satisfy.foundation.client.mimic.MimicModels;
import net.satisfy.foundation.neoforge.client.mimic.NeoForgeMimicModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Wraps the baked models of mimic blocks, skipping "inventory" variants. */
@Pseudo
@Mixin(value = NeoForgeMimicModel.class, remap = false)
public abstract class FoundationMimicWrapMixin {

    @Inject(method = "wrap", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$wrapMimicOnly(ModelEvent.ModifyBakingResult event, CallbackInfo ci) {
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        List<ModelResourceLocation> mimics = new ArrayList<>();
        for (ModelResourceLocation key : models.keySet()) {
            // Keys with the "inventory" variant are never wrapped; any other variant, such as
            // "facing=north", goes on to the block check.
            if ("inventory".equals(key.variant())) continue;
            if (MimicModels.isMimicModel(BuiltInRegistries.BLOCK.get(key.id()))) {
                mimics.add(key);
            }
        }
        // Keys are collected first and replaced in this second loop, so the map is not written
        // while its key set is being iterated.
        for (ModelResourceLocation key : mimics) {
            BakedModel baked = models.get(key);
            if (baked != null) {
                models.put(key, new NeoForgeMimicModel(baked));
            }
        }
        // Cancelling means only this pass wraps models; the original method body never runs.
        ci.cancel();
    }
}
