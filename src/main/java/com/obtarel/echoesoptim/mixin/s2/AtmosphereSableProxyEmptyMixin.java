/*
 * Skips SableWeatherProxy.atPosition when the provider it wraps is a LocalWeather with no
 * providers, and returns an empty Optional instead. The check goes through
 * AtmosphereLocalWeatherAccessor, which the accessor mixin makes LocalWeather implement.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.possible_triangle.atmosphere.api.v1.WeatherCondition;
import com.possible_triangle.atmosphere.api.v1.WeatherProvider;
import com.possible_triangle.atmosphere.neoforge.compat.SableWeatherProxy;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Position;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(value = SableWeatherProxy.class, remap = false)
public abstract class AtmosphereSableProxyEmptyMixin {
    @Shadow
    @Final
    private WeatherProvider weather;

    @Inject(method = "atPosition", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$noZones(Level level, Position position, CallbackInfoReturnable<Optional<Holder<WeatherCondition>>> cir) {
        // Any other provider type, or a LocalWeather with at least one provider, fails this test
        // and the original method runs unchanged.
        if (weather instanceof AtmosphereLocalWeatherAccessor local && local.echoes$providers().isEmpty()) {
            cir.setReturnValue(Optional.empty());
        }
    }
}
