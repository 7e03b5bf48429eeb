/*
 * Redirects the hasCurio check made inside onTick of both NightScroll.Events and
 * DesolationRing.Events to EnigmaticCurioFast.hasCurio. The wrapped original operation is never
 * called, so the answer for both classes comes entirely from EnigmaticCurioFast.
 */
package com.obtarel.echoesoptim.mixin.s2;

import auviotre.enigmatic.legacy.contents.item.rings.DesolationRing;
import auviotre.enigmatic.legacy.contents.item.scrolls.NightScroll;

import com.obtarel.echoesoptim.s2.EnigmaticCurioFast;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(value = {NightScroll.Events.class, DesolationRing.Events.class}, remap = false)
public abstract class EnigmaticTickCurioCheckMixin {
    // Remplace la recherche de curio par la version rapide.
    @WrapOperation(
            method = "onTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lauviotre/enigmatic/legacy/handlers/EnigmaticHandler;hasCurio(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/level/ItemLike;)Z"
            )
    )
    private static boolean echoes$fastHasCurio(LivingEntity living, ItemLike item, Operation<Boolean> original) {
        // The original Operation is ignored; living and item are passed through unchanged.
        return EnigmaticCurioFast.hasCurio(living, item);
    }
}
