/*
 * Makes the stone spire queue treat every checked chunk as finished. The wrapped spawn attempt
 * still runs with the same level and chunk, but tickPendingStoneSpireQueue never sees its boolean
 * result.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.overyourhead.hollowmarch.common.worldgen.structure.StoneSpireMobEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hollowmarch {@code StoneSpireMobEvents}: same single-check queue change as
 * {@link HollowmarchRaidCampQueueMixin}.
 */
@Pseudo
@Mixin(value = StoneSpireMobEvents.class, remap = false)
public abstract class HollowmarchStoneSpireQueueMixin {

    @WrapOperation(
            method = "tickPendingStoneSpireQueue",
            at = @At(value = "INVOKE", target = "Lcom/overyourhead/hollowmarch/common/worldgen/structure/StoneSpireMobEvents;trySpawnStoneSpireMobsFromChunk(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/ChunkPos;)Z")
    )
    private static boolean echoes$checkOnce(ServerLevel level, ChunkPos chunkPos, Operation<Boolean> operation) {
        // The original call stays so that the spawn work and its side effects still happen; only
        // its answer is dropped.
        operation.call(level, chunkPos);
        return true;
    }
}
