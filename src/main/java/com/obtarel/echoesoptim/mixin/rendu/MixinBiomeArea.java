/*
 * Memoizes BiomeArea.checkBiome in AmbientBiomeCache, keyed by the condition array and the area's
 * biome holder. Only render-thread calls are cached; other threads always run the original.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.obtarel.echoesoptim.rendu.AmbientBiomeCache;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import team.creative.ambientsounds.condition.BiomeCondition;
import team.creative.ambientsounds.environment.BiomeEnvironment;

@Mixin(BiomeEnvironment.BiomeArea.class)
public abstract class MixinBiomeArea {

    /**
     * The biome holder forms the second half of the cache key next to the condition array.
     */
    @Shadow
    @Final
    public Holder<Biome> biome;

    @WrapMethod(method = "checkBiome")
    private boolean echoes$memoBiomeMatch(final BiomeCondition[] cache, final Operation<Boolean> original) {
        // A null array, or a call from another thread, bypasses the cache, so AmbientBiomeCache is
        // only touched from the render thread.
        if (cache == null || !RenderSystem.isOnRenderThread()) {
            return original.call(cache);
        }
        // cached result: 1 = match, 0 = no match, negative = unknown
        final int cached = AmbientBiomeCache.get(cache, this.biome);
        if (cached >= 0) {
            return cached == 1;
        }
        // Both true and false are stored, so a non-match is remembered as well as a match.
        final boolean result = original.call(cache);
        AmbientBiomeCache.put(cache, this.biome, result);
        return result;
    }
}
