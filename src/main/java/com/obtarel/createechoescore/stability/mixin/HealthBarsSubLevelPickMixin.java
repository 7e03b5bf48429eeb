/*
 * Adds a guard in front of Health Bars' pick: a visual block ray is cast along the view, and a
 * block hit beyond the allowed distance turns the whole pick into a miss; otherwise the original
 * pick runs unchanged.
 */
package com.obtarel.createechoescore.stability.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Casts a block ray over the pick range and returns a miss when the hit lies farther
 * than that range plus two blocks.
 */
@Pseudo
@Mixin(targets = "fuzs.healthbars.client.handler.PickEntityHandler", remap = false)
public abstract class HealthBarsSubLevelPickMixin {

    @Inject(method = "pick(Lnet/minecraft/world/entity/Entity;DDF)Lnet/minecraft/world/phys/HitResult;", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$ignoreFarSubLevelHits(Entity viewerEntity, double maxBlockDistance,
                                                     double maxEntityDistance, float partialTick,
                                                     CallbackInfoReturnable<HitResult> cir) {
        // The ray spans the larger of the two distances, e.g. max(4.5, 3.0) = 4.5 blocks.
        double range = Math.max(maxBlockDistance, maxEntityDistance);
        Vec3 eye = viewerEntity.getEyePosition(partialTick);
        Vec3 look = viewerEntity.getViewVector(partialTick);
        Vec3 target = eye.add(look.x * range, look.y * range, look.z * range);
        HitResult block = viewerEntity.level().clip(new ClipContext(eye, target,
            ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, viewerEntity));
        // Squared distances are compared to avoid a square root: with range 4.5 the limit is 6.5,
        // so a hit 7 blocks away (49 > 42.25) becomes a miss.
        double limit = range + 2.0;
        if (block.getType() != HitResult.Type.MISS
            && block.getLocation().distanceToSqr(eye) > limit * limit) {
            // The miss points at the ray's end, faces the direction nearest the look vector and
            // names the block containing that end.
            cir.setReturnValue(BlockHitResult.miss(target,
                Direction.getNearest(look.x, look.y, look.z),
                BlockPos.containing(target)));
        }
    }
}
