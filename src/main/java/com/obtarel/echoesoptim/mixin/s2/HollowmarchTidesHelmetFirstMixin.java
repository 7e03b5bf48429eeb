package com.obtarel.echoesoptim.mixin.s2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.overyourhead.hollowmarch.common.enchantment.BlessingOfTheTidesHandler;
import com.overyourhead.hollowmarch.common.enchantment.EnchantmentUtil;
import com.overyourhead.hollowmarch.core.registry.HMEnchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hollowmarch {@code BlessingOfTheTidesHandler.onEntityTick()}: reads the head slot for the
 * Blessing of the Tides enchantment first and only calls {@code isInWaterRainOrBubble()} when
 * the enchantment is present.
 */
@Pseudo
@Mixin(value = BlessingOfTheTidesHandler.class, remap = false)
public abstract class HollowmarchTidesHelmetFirstMixin {

    /**
     * Only the isInWaterRainOrBubble call in onEntityTick is replaced. The cheaper head-slot read
     * goes first, and the water check runs only when it passes.
     */
    @WrapOperation(
            method = "onEntityTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;isInWaterRainOrBubble()Z")
    )
    private static boolean echoes$helmetFirst(
            LivingEntity livingEntity,
            Operation<Boolean> originalIsInWaterRainOrBubble
    ) {
        // A level of zero or below counts as no enchantment. This matches the original only if the
        // handler also needs the enchantment to act on a true water result.
        if (EnchantmentUtil.getLevel(livingEntity.level(), livingEntity.getItemBySlot(EquipmentSlot.HEAD), HMEnchantment.BLESSING_OF_THE_TIDES) <= 0) {
            return false; // no enchanted helmet — skip the water check entirely
        }
        // With the enchantment present, the real water, rain or bubble check decides, as before.
        return originalIsInWaterRainOrBubble.call(livingEntity);
    }
}
