/*
 * Lets EntityModelSet.bakeLayer reuse parts from ArmorBakeCache while that cache reports itself
 * active, storing each new bake for later. Every resource reload empties the cache.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.obtarel.echoesoptim.rendu.ArmorBakeCache;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EntityModelSet.class)
public abstract class MixinEntityModelSetArmorBake {

    @WrapMethod(method = "bakeLayer")
    private ModelPart echoes$reuseArmorBake(final ModelLayerLocation location, final Operation<ModelPart> original) {
        // When the cache is inactive, every bake goes straight to the original with no cache read
        // or write.
        if (!ArmorBakeCache.active()) {
            return original.call(location);
        }
        // A null from reuse means nothing is stored for this location. The original then bakes the
        // part and the result is stored.
        final ModelPart cached = ArmorBakeCache.reuse(location);
        if (cached != null) {
            return cached;
        }
        final ModelPart baked = original.call(location);
        // A null bake is not stored, so the same location is baked again on its next request.
        if (baked != null) {
            ArmorBakeCache.store(location, baked);
        }
        return baked;
    }

    /**
     * The clear runs at the head of the reload, so parts baked from the old resources are dropped
     * before the reload body runs.
     */
    @Inject(method = "onResourceManagerReload", at = @At("HEAD"))
    private void echoes$dropArmorBakes(final net.minecraft.server.packs.resources.ResourceManager manager, final CallbackInfo ci) {
        ArmorBakeCache.clear();
    }
}
