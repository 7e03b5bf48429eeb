/*
 * Replaces the body of ServerLevelWeather.atPosition with an explicit loop: the proxies are asked
 * in the set's iteration order and the first non-empty answer is returned. If none answers, the
 * global provider's result is returned instead. setReturnValue is called on every path, so the
 * original method body never runs.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.possible_triangle.atmosphere.api.v1.LevelWeatherProxy;
import com.possible_triangle.atmosphere.api.v1.WeatherCondition;
import com.possible_triangle.atmosphere.api.v1.WeatherProviderWithDefault;
import com.possible_triangle.atmosphere.impl.ServerLevelWeather;

import java.util.Optional;
import java.util.Set;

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
@Mixin(value = ServerLevelWeather.class, remap = false)
public abstract class AtmosphereProxyLoopMixin {
    @Shadow
    @Final
    private Set<LevelWeatherProxy> proxies;

    @Shadow
    private WeatherProviderWithDefault global;

    // Premier proxy qui repond, sinon la meteo globale.
    @Inject(method = "atPosition", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$loop(Level level, Position position, CallbackInfoReturnable<Optional<Holder<WeatherCondition>>> cir) {
        // Order is whatever the Set yields; when two proxies would both answer, only the one
        // visited first counts.
        for (LevelWeatherProxy proxy : proxies) {
            Optional<Holder<WeatherCondition>> weather = proxy.atPosition(level, position);
            if (weather.isPresent()) {
                cir.setReturnValue(weather);
                return;
            }
        }

        // Reached when proxies is empty or every proxy answered empty; global's Optional is
        // returned as is, empty or not.
        cir.setReturnValue(global.atPosition(level, position));
    }
}
