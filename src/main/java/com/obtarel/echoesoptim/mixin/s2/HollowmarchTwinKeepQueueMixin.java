/*
 * Gives the Twin Keep tick the same single-check behaviour: trySpawnMobsIfTwinKeepStartChunk is
 * still invoked for each chunk, but onLevelTick always receives true from it.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.overyourhead.hollowmarch.common.worldgen.structure.TwinKeepMobEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hollowmarch {@code TwinKeepMobEvents}: same single-check queue change as
 * {@link HollowmarchRaidCampQueueMixin}.
 */
@Pseudo
@Mixin(value = TwinKeepMobEvents.class, remap = false)
public abstract class HollowmarchTwinKeepQueueMixin {

    /**
     * The hook sits in onLevelTick, not in a dedicated queue method, so it affects only that call
     * site.
     */
    @WrapOperation(
            method = "onLevelTick",
            at = @At(value = "INVOKE", target = "Lcom/overyourhead/hollowmarch/common/worldgen/structure/TwinKeepMobEvents;trySpawnMobsIfTwinKeepStartChunk(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/ChunkPos;)Z")
    )
    private static boolean echoes$checkOnce(ServerLevel level, ChunkPos chunkPos, Operation<Boolean> operation) {
        // The spawn attempt is kept so mobs are still placed; only the boolean that onLevelTick
        // acts on is replaced.
        operation.call(level, chunkPos);
        return true;
    }
}
