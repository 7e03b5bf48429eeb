/*
 * Brackets every ParticleEngine tick with SableParticleBounds.begin and end, so that class can
 * tell when a particle tick is running.
 */
package com.obtarel.echoesoptim.mixin.r2;

import com.obtarel.echoesoptim.r2.SableParticleBounds;

import net.minecraft.client.particle.ParticleEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Opens and closes the particle bounds window around a particle tick. */
@Mixin(ParticleEngine.class)
public abstract class SableParticleTickBoundsMixin {

    /**
     * HEAD runs before any particle in this tick is updated, so begin() precedes every lookup made
     * during the tick.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void echoes$begin(final CallbackInfo info) {
        SableParticleBounds.begin();
    }

    /**
     * TAIL hooks the normal return at the end of tick; if tick throws, end() is not reached.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void echoes$end(final CallbackInfo info) {
        SableParticleBounds.end();
    }
}
