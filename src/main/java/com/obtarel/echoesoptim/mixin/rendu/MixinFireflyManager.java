/*
 * Moves cheap rejection checks for Subtle Effects fireflies to the head of FireflyManager.tick and
 * reuses the light values they read. The head injection cancels when fireflies are disabled, the
 * player is absent or has tickCount under 200, sky light is non-zero by day, or block light is
 * above 5. If tick proceeds, the level, packed position and light levels read are stored in static
 * fields. The getBrightness wrapper answers from those fields for the same level and position, and
 * the RETURN injection clears them.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import einstein.subtle_effects.init.ModConfigs;
import einstein.subtle_effects.ticking.FireflyManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FireflyManager.class)
public abstract class MixinFireflyManager {

    /**
     * A null level marks the memo empty. It is nulled at the start of each tick and at every
     * return of tick that runs past the head.
     */
    @Unique
    private static Level echoes$memoLevel;
    @Unique
    private static long echoes$memoPos;
    /**
     * -1 means this light layer was not read, so the wrapper falls back to a real query.
     */
    @Unique
    private static int echoes$memoSky = -1;
    @Unique
    private static int echoes$memoBlock = -1;

    /** Runs the config, player, time and light gates first and remembers the light values read. */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private static void echoes$darknessFirst(final Level level, final BlockPos pos, final BlockState state, final RandomSource random, final CallbackInfo ci) {
        // Cleared first so a call cancelled below leaves no memo from an earlier call.
        echoes$memoLevel = null;
        if (!ModConfigs.ENVIRONMENT.fireflies.firefliesEnabled.get()) {
            ci.cancel();
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.player.tickCount < 200) {
            ci.cancel();
            return;
        }
        // The day time is reduced modulo one 24000-tick day. Night is the open range 13000 to
        // 23000: 18000 is night, 23000 is not.
        final float dayTime = level.getDayTime() % 24000.0f;
        final boolean isNight = dayTime > 13000.0f && dayTime < 23000.0f;
        int sky = -1;
        // Sky light is read only by day, where any non-zero value cancels. At night sky stays -1
        // and is not memoized.
        if (!isNight) {
            sky = level.getBrightness(LightLayer.SKY, pos);
            if (sky != 0) {
                ci.cancel();
                return;
            }
        }
        final int block = level.getBrightness(LightLayer.BLOCK, pos);
        // Block light 0 to 5 passes; 6 or more cancels.
        if (block > 5) {
            ci.cancel();
            return;
        }
        echoes$memoLevel = level;
        echoes$memoPos = pos.asLong();
        echoes$memoSky = sky;
        echoes$memoBlock = block;
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private static void echoes$forget(final Level level, final BlockPos pos, final BlockState state, final RandomSource random, final CallbackInfo ci) {
        echoes$memoLevel = null;
    }

    @WrapOperation(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getBrightness(Lnet/minecraft/world/level/LightLayer;Lnet/minecraft/core/BlockPos;)I"))
    private static int echoes$sameLight(final Level level, final LightLayer type, final BlockPos pos, final Operation<Integer> original) {
        // The level is compared by reference and the position by packed long. Any other level or
        // position queries normally.
        if (level == echoes$memoLevel && pos.asLong() == echoes$memoPos) {
            // A remembered -1, the unread sky light at night, falls through to the real call.
            final int cached = type == LightLayer.SKY ? echoes$memoSky : echoes$memoBlock;
            if (cached >= 0) {
                return cached;
            }
        }
        return original.call(level, type, pos);
    }
}
