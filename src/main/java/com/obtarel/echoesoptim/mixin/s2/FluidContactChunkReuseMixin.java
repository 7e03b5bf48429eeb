/*
 * Serves the getFluidState lookups inside FluidContactEffectHandler.fluid$getContactFluid from a
 * chunk kept between those lookups, so consecutive positions in the same chunk skip
 * Level.getFluidState. The chunk lives in a @Share LocalRef, which lasts for one invocation of the
 * target method and is shared by every wrapped call within it. Only an exact ServerLevel takes the
 * shortcut.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.adonis.fluid.handler.FluidContactEffectHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(value = FluidContactEffectHandler.class, remap = false)
public abstract class FluidContactChunkReuseMixin {
    @WrapOperation(
            method = "fluid$getContactFluid",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;getFluidState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/material/FluidState;"
            )
    )
    private static FluidState echoes$sameChunk(Level level, BlockPos pos, Operation<FluidState> original, @Share("echoesChunk") LocalRef<LevelChunk> savedChunk) {
        // Client ou niveau non standard : chemin d'origine.
        if (level.getClass() != ServerLevel.class) {
            // Comparing getClass() with ServerLevel.class also sends subclasses of ServerLevel
            // down the original path.
            return original.call(level, pos);
        }

        // Positions above or below the build limits yield an empty fluid without touching any
        // chunk.
        if (level.isOutsideBuildHeight(pos)) {
            return Fluids.EMPTY.defaultFluidState();
        }

        // blockToSectionCoord shifts right by 4, so block x = -1 gives chunk -1 and x = 17 gives
        // chunk 1.
        int chunkX = SectionPos.blockToSectionCoord(pos.getX());
        int chunkZ = SectionPos.blockToSectionCoord(pos.getZ());

        // Null on the first lookup of each invocation, which forces a getChunk.
        LevelChunk chunk = savedChunk.get();
        ChunkPos savedPos = chunk == null ? null : chunk.getPos();

        // Le chunk n'est recharge via getChunk que s'il change.
        if (savedPos == null || savedPos.x != chunkX || savedPos.z != chunkZ) {
            // A lookup at x = 5 then one at x = 20 moves from chunk 0 to chunk 1, so the saved
            // chunk is replaced.
            chunk = level.getChunk(chunkX, chunkZ);
            savedChunk.set(chunk);
        }

        // The fluid is read from the chunk directly, not through Level.getFluidState.
        return chunk.getFluidState(pos);
    }
}
