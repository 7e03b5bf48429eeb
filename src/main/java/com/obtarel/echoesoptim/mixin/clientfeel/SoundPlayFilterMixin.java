package com.obtarel.echoesoptim.mixin.clientfeel;

import com.obtarel.echoesoptim.clientfeel.SoundFilter;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops inaudible and same-tick-duplicate one-shots at {@link SoundEngine#play}, saving their OpenAL source allocation.
 * The engine tick feeds the filter's listener tracking; the engine's tick counter scopes its duplicate check.
 */
@Mixin(SoundEngine.class)
public abstract class SoundPlayFilterMixin {
    @Shadow
    private int tickCount;

    /**
     * Cancelling here means a dropped sound never gets an OpenAL source.
     */
    @Inject(method = "play", at = @At("HEAD"), cancellable = true)
    private void echoes$skipSilentOrDuplicate(SoundInstance sound, CallbackInfo ci) {
        if (SoundFilter.shouldSkip(sound, this.tickCount)) {
            ci.cancel();
        }
    }

    /**
     * Listener tracking runs on every engine tick, paused or not.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void echoes$trackListener(boolean paused, CallbackInfo ci) {
        SoundFilter.onSoundTick();
    }
}
