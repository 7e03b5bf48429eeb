/*
 * Replaces AnnihilatingSword.Events.getAttackSpeedBonus with a cached result: one immutable
 * multimap giving attack speed a +2.0 ADD_VALUE modifier under the annihilating_boost id. It is
 * built on the first call, stored in echoes$bonus and returned on every later call, so the
 * original method body never runs.
 */
package com.obtarel.echoesoptim.mixin.s2;

import auviotre.enigmatic.legacy.EnigmaticLegacy;
import auviotre.enigmatic.legacy.contents.item.tools.AnnihilatingSword;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(value = AnnihilatingSword.Events.class, remap = false)
public abstract class EnigmaticAnnihilatingBonusMixin {
    /**
     * volatile makes a stored multimap visible to other threads; two threads racing on the first
     * call may each build one, and the later write wins with equal contents.
     */
    @Unique
    private static volatile Multimap<Holder<Attribute>, AttributeModifier> echoes$bonus;

    @Inject(method = "getAttackSpeedBonus", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$sameBonus(CallbackInfoReturnable<Multimap<Holder<Attribute>, AttributeModifier>> cir) {
        // Read into a local once so the null test and the returned value use the same reference.
        Multimap<Holder<Attribute>, AttributeModifier> multimap = echoes$bonus;

        if (multimap == null) {
            multimap = ImmutableMultimap.of(
                    Attributes.ATTACK_SPEED,
                    new AttributeModifier(
                            EnigmaticLegacy.location("annihilating_boost"),
                            2.0D,
                            AttributeModifier.Operation.ADD_VALUE
                    )
            );
            echoes$bonus = multimap;
        }

        // All callers receive the same ImmutableMultimap instance, which cannot be modified.
        cir.setReturnValue(multimap);
    }
}
