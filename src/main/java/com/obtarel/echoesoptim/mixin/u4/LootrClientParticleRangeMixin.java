/*
 * Runs ahead of Lootr's per-provider client tick and skips it for Lootr block entities in a client
 * level that are out of range of the camera.
 */
package com.obtarel.echoesoptim.mixin.u4;

import com.obtarel.echoesoptim.u4.LootrClientTickers;
import com.obtarel.echoesoptim.u4.LootrParticleRange;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import noobanidus.mods.lootr.common.api.data.ILootrInfoProvider;
import noobanidus.mods.lootr.common.impl.DefaultLootrAPIImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels Lootr's client particles for containers that are not near the
 * camera.
 */
@Mixin(DefaultLootrAPIImpl.class)
public abstract class LootrClientParticleRangeMixin {
    @Inject(method = "handleProviderClientTick(Lnoobanidus/mods/lootr/common/api/data/ILootrInfoProvider;)V", at = @At("HEAD"), cancellable = true)
    private void echoes$onlyWhereVisible(ILootrInfoProvider provider, final CallbackInfo callback) {
        // Unless all four checks pass, the tick runs unchanged: other providers, non-Lootr
        // entities, non-client levels and calls off the render thread are never cancelled.
        if (provider instanceof BlockEntity entity
                && LootrClientTickers.isLootrBlockEntity(entity)
                && entity.getLevel() instanceof ClientLevel level
                && RenderSystem.isOnRenderThread()) {
            BlockPos pos = entity.getBlockPos();

            // Cancelling at HEAD means none of Lootr's handler body runs for that tick.
            if (!LootrParticleRange.near(level, LootrParticleRange.camera(), pos.getX(), pos.getY(), pos.getZ())) {
                callback.cancel();
            }
        }
    }
}
