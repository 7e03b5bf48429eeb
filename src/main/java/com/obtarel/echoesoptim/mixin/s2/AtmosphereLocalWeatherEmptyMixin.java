/*
 * Short-circuits LocalWeather.atPosition: when the providers map holds no entries, the method
 * returns an empty Optional at HEAD and its body never runs. With at least one provider nothing
 * changes and the original lookup proceeds.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.possible_triangle.atmosphere.api.v1.LocalWeatherProvider;
import com.possible_triangle.atmosphere.api.v1.WeatherCondition;
import com.possible_triangle.atmosphere.impl.LocalWeather;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Position;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(value = LocalWeather.class, remap = false)
public abstract class AtmosphereLocalWeatherEmptyMixin {
    /**
     * Shadow of the target's final providers map; it is only read here, never modified.
     */
    @Shadow
    @Final
    private Map<ResourceLocation, LocalWeatherProvider> providers;

    // Sans fournisseur local, aucune meteo locale a chercher.
    @Inject(method = "atPosition", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$noZones(Level level, Position position, CallbackInfoReturnable<Optional<Holder<WeatherCondition>>> cir) {
        // Returning without setReturnValue lets the original method run, while setReturnValue on
        // this cancellable injection cancels it with the given value.
        if (providers.isEmpty()) {
            cir.setReturnValue(Optional.empty());
        }
    }
}
