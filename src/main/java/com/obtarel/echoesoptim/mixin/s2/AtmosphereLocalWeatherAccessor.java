/*
 * Exposes the private providers map of LocalWeather so other mixins can test whether any local
 * weather provider is registered without a shadow field in their own target.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.possible_triangle.atmosphere.api.v1.LocalWeatherProvider;
import com.possible_triangle.atmosphere.impl.LocalWeather;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(value = LocalWeather.class, remap = false)
public interface AtmosphereLocalWeatherAccessor {
    /**
     * Read-only view used by AtmosphereSableProxyEmptyMixin; only its emptiness is checked there.
     */
    @Accessor("providers")
    Map<ResourceLocation, LocalWeatherProvider> echoes$providers();
}
