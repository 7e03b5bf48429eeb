/*
 * Wraps the trySpawnMobsIfCloudbreakerStartChunk call that CloudbreakerMobEvents.onLevelTick
 * makes: the original still runs with the same level and chunk position, but its boolean result is
 * discarded and true is returned to onLevelTick in every case.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.overyourhead.hollowmarch.common.worldgen.structure.CloudbreakerMobEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(value = CloudbreakerMobEvents.class, remap = false)
public abstract class HollowmarchCloudbreakerQueueMixin {
    @WrapOperation(
            method = "onLevelTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/overyourhead/hollowmarch/common/worldgen/structure/CloudbreakerMobEvents;trySpawnMobsIfCloudbreakerStartChunk(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/ChunkPos;)Z"
            )
    )
    private static boolean echoes$checkOnce(ServerLevel level, ChunkPos pos, Operation<Boolean> original) {
        // Any side effect of the original still happens; only the reported outcome changes.
        original.call(level, pos);
        // True is reported whether the original returned true or false.
        return true;
    }
}
