package com.obtarel.echoesoptim.mixin.s2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.overyourhead.hollowmarch.common.worldgen.structure.RaidCampRaidersEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hollowmarch {@code RaidCampRaidersEvents}: the queue worker still runs
 * {@code tryPopulateRaidCampStartChunk}, but always sees {@code true} ("done"), so a chunk is
 * checked once and leaves the queue instead of being retried.
 */
@Pseudo
@Mixin(value = RaidCampRaidersEvents.class, remap = false)
public abstract class HollowmarchRaidCampQueueMixin {

    /**
     * Only this call inside tickRaidCampSpawnQueue is wrapped. With remap off, the target
     * descriptor must match the Hollowmarch method exactly or the wrap does not apply.
     */
    @WrapOperation(
            method = "tickRaidCampSpawnQueue",
            at = @At(value = "INVOKE", target = "Lcom/overyourhead/hollowmarch/common/worldgen/structure/RaidCampRaidersEvents;tryPopulateRaidCampStartChunk(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/ChunkPos;)Z")
    )
    private static boolean echoes$checkOnce(ServerLevel level, ChunkPos chunkPos, Operation<Boolean> operation) {
        // The original check still runs, so its side effects on this pass still happen.
        operation.call(level, chunkPos);
        // A chunk the original would have kept for a retry gets no second check.
        return true; // report "done" regardless of the real result
    }
}
