/*
 * Applies the single-check rule to the Sultan's Bazaar chunk queue: whatever
 * tryQueueMobsIfSultansBazaarStartChunk reports, tickPendingChunks is handed true once the call
 * has run.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.overyourhead.hollowmarch.common.worldgen.structure.SultansBazaarMobEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hollowmarch {@code SultansBazaarMobEvents}: same single-check queue change as
 * {@link HollowmarchRaidCampQueueMixin}.
 */
@Pseudo
@Mixin(value = SultansBazaarMobEvents.class, remap = false)
public abstract class HollowmarchSultansBazaarQueueMixin {

    /**
     * Only the call inside tickPendingChunks is wrapped. Other callers of
     * tryQueueMobsIfSultansBazaarStartChunk still get its real result.
     */
    @WrapOperation(
            method = "tickPendingChunks",
            at = @At(value = "INVOKE", target = "Lcom/overyourhead/hollowmarch/common/worldgen/structure/SultansBazaarMobEvents;tryQueueMobsIfSultansBazaarStartChunk(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/ChunkPos;)Z")
    )
    private static boolean echoes$checkOnce(ServerLevel level, ChunkPos chunkPos, Operation<Boolean> operation) {
        // The original method still runs, so its mob queuing for the chunk takes place before the
        // result is overridden.
        operation.call(level, chunkPos);
        return true;
    }
}
