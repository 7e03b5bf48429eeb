package com.obtarel.echoesoptim.mixin.s2;

import com.drmangotea.tfmg.base.events.TFMGCommonEvents;
import com.drmangotea.tfmg.registry.TFMGDataAttachments;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * TFMG's {@code TFMGCommonEvents.levelTick}: chunks that are already loaded and carry no
 * {@code FLUID_RESERVOIR} data are reported as not ticking, so the reservoir handling skips them.
 */
@Pseudo
@Mixin(value = TFMGCommonEvents.class, remap = false)
public abstract class TfmgReservoirScanMixin {

    /**
     * The getTickingChunk call inside levelTick is replaced. Returning null matches what that call
     * already gives for a chunk that is not ticking, so levelTick must already handle it.
     */
    @WrapOperation(
            method = "levelTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ChunkHolder;getTickingChunk()Lnet/minecraft/world/level/chunk/LevelChunk;")
    )
    private static LevelChunk echoes$reservoirChunksOnly(
            ChunkHolder holder,
            Operation<LevelChunk> original
    ) {
        // look at the latest chunk (unwrapping proto-chunk wrappers); anything that is not a
        // reservoir-free LevelChunk falls through to the original call
        Object chunk;
        // Any runtime failure while reading the latest chunk falls back to the unchanged call
        // instead of breaking the tick.
        try {
            chunk = holder.getLatestChunk();
        } catch (RuntimeException e) {
            return original.call(holder);
        }
        // A full chunk can sit behind an ImposterProtoChunk wrapper. Unwrapping it lets its data
        // attachments be checked.
        if (chunk instanceof ImposterProtoChunk imposter) {
            chunk = imposter.getWrapped();
        }
        if (chunk instanceof LevelChunk loaded && !loaded.hasData(TFMGDataAttachments.FLUID_RESERVOIR)) {
            // This null also hides chunks that really are ticking, so only chunks without
            // reservoir data may take this path.
            return null;
        }
        // Reservoir chunks, proto-chunks and absent chunks keep the original result, which can
        // still be null.
        return original.call(holder);
    }
}
