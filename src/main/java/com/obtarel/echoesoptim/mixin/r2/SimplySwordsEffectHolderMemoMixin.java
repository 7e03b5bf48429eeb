/*
 * Wraps Simply Swords' EffectRegistry.getReference with a static cache keyed by supplier, shared
 * by every caller for the life of the class. Lookups that hit the cache never reach the original
 * method.
 */
package com.obtarel.echoesoptim.mixin.r2;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;

import net.sweenus.simplyswords.registry.EffectRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Memoizes the holder resolved for each {@code RegistrySupplier<MobEffect>}. A null supplier is
 * passed straight through; only a bound {@code Holder.Reference} is cached, anything else is
 * resolved again on the next call.
 */
@Mixin(EffectRegistry.class)
public abstract class SimplySwordsEffectHolderMemoMixin {

    /**
     * ConcurrentHashMap lets the static map be read and filled from several threads. It rejects
     * null keys and values, so null suppliers and null results must never reach put. No entry is
     * removed anywhere in this class.
     */
    @Unique
    private static final java.util.Map<dev.architectury.registry.registries.RegistrySupplier<net.minecraft.world.effect.MobEffect>,
            net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>>
        echoes$holders = new java.util.concurrent.ConcurrentHashMap<>();

    @WrapMethod(method = "getReference")
    private static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> echoes$memo(
            final dev.architectury.registry.registries.RegistrySupplier<net.minecraft.world.effect.MobEffect> supplier,
            final com.llamalad7.mixinextras.injector.wrapoperation.Operation<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>> original) {
        // Checked before get because ConcurrentHashMap.get throws on a null key.
        if (supplier == null) {
            return original.call(supplier);
        }
        final net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> cached =
            echoes$holders.get(supplier);
        if (cached != null) {
            return cached;
        }
        // Two threads missing at once may both call the original; each then stores its own result
        // for the same key.
        final net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> resolved = original.call(supplier);
        // Only bound references are stored, so an unbound reference or another Holder kind is
        // returned but retried on the next call.
        if (resolved instanceof net.minecraft.core.Holder.Reference<net.minecraft.world.effect.MobEffect> ref && ref.isBound()) {
            echoes$holders.put(supplier, resolved);
        }
        return resolved;
    }
}
