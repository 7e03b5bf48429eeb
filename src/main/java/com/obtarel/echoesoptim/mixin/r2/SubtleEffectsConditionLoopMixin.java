/*
 * Replaces ModConfigs.checkCondition outright with a plain loop. The result is false when the
 * field's current value is one of the given sources, and true otherwise.
 */
package com.obtarel.echoesoptim.mixin.r2;

import einstein.subtle_effects.init.ModConfigs;

import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Identity check of the field's value against the given values, without a stream. */
@Mixin(ModConfigs.class)
public abstract class SubtleEffectsConditionLoopMixin {

    @Inject(method = "checkCondition", at = @At("HEAD"), cancellable = true)
    private static void echoes$noStream(final Object[] sources, final ValidatedField<?> field, final CallbackInfoReturnable<Boolean> cir) {
        // The value is read once, before the loop, rather than once per source.
        final Object value = field.get();
        // An empty sources array skips the loop and gives true.
        for (final Object source : sources) {
            // == compares references, not equals(), so an equal but distinct object is not a
            // match.
            if (value == source) {
                cir.setReturnValue(false);
                return;
            }
        }
        // Every path sets a return value, so the original method body never runs.
        cir.setReturnValue(true);
    }
}
