/*
 * Gives BiomeEffectsManager.tick a two-slot memo of Level.getBiome results. The head injection
 * empties both slots. Each getBiome call inside tick first compares its packed position against
 * the slots and only queries the level on a miss. The state is static and reset on every call, so
 * a remembered biome only serves lookups within the same tick call.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import einstein.subtle_effects.ticking.BiomeEffectsManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BiomeEffectsManager.class)
public abstract class MixinBiomeEffectsManager {

    /**
     * Slot A holds the first position looked up in a call. Slot B holds the most recent of the
     * later ones, because each new position after A overwrites B.
     */
    @Unique
    private static boolean echoes$hasA;
    @Unique
    private static boolean echoes$hasB;
    @Unique
    private static long echoes$keyA;
    @Unique
    private static long echoes$keyB;
    @Unique
    private static Holder<Biome> echoes$biomeA;
    @Unique
    private static Holder<Biome> echoes$biomeB;

    /** Clears the two remembered biome lookups for a new call. */
    @Inject(method = "tick", at = @At("HEAD"))
    private static void echoes$newCall(final Level level, final BlockPos pos, final BlockState state, final RandomSource random, final CallbackInfo ci) {
        // Resetting the flags hides the previous call's positions. The holders are nulled too, so
        // this class keeps no biome reference between calls.
        echoes$hasA = false;
        echoes$hasB = false;
        echoes$biomeA = null;
        echoes$biomeB = null;
    }

    @WrapOperation(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getBiome(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/core/Holder;"))
    private static Holder<Biome> echoes$sameBiome(final Level level, final BlockPos pos, final Operation<Holder<Biome>> original) {
        // asLong packs x, y and z into one long, so positions compare without allocating. The
        // level itself is not part of the key.
        final long key = pos.asLong();
        if (echoes$hasA && echoes$keyA == key) {
            return echoes$biomeA;
        }
        if (echoes$hasB && echoes$keyB == key) {
            return echoes$biomeB;
        }
        final Holder<Biome> biome = original.call(level, pos);
        // For example, lookups at P, Q, R, Q give A=P and B=Q, then R overwrites B. The final Q
        // misses and queries the level again, storing Q in B.
        if (!echoes$hasA) {
            echoes$hasA = true;
            echoes$keyA = key;
            echoes$biomeA = biome;
        } else {
            echoes$hasB = true;
            echoes$keyB = key;
            echoes$biomeB = biome;
        }
        return biome;
    }
}
