/*
 * Lowers the horse crank's walking path by one block when a crank press block sits directly under
 * the crank. Each BlockPos.offset call in getValidSurroundingPathBlocks has its result moved down
 * one. Each getY read in moveWorkerTo returns one less. Together these keep the path search and
 * the worker's target height in agreement.
 */
package com.obtarel.createechoescore.mixin;

import com.obtarel.createechoescore.registry.CreateEchoesContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.steampn.createhorsepower.blocks.horse_crank.HorseCrankTileEntity", remap = false)
public abstract class HorseCrankTileEntityMixin {

    @Redirect(
            method = "getValidSurroundingPathBlocks",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/core/BlockPos;offset(Lnet/minecraft/core/Vec3i;)Lnet/minecraft/core/BlockPos;"),
            remap = false
    )
    private BlockPos createEchoes$useLowerPathWhenPressIsBelow(BlockPos pos, Vec3i offset) {
        if (createEchoes$hasCrankPressBelow())
            return pos.below().offset(offset);
        return pos.offset(offset);
    }

    @Redirect(
            method = "moveWorkerTo",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/core/BlockPos;getY()I"),
            remap = false
    )
    private int createEchoes$moveWorkerOneBlockLowerWhenPressIsBelow(BlockPos pos) {
        return createEchoes$hasCrankPressBelow() ? pos.getY() - 1 : pos.getY();
    }

    private boolean createEchoes$hasCrankPressBelow() {
        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.getLevel();
        // Checked on every redirected call. A null level, such as before the block entity is
        // placed, counts as no press and keeps the original positions.
        return level != null && level.getBlockState(self.getBlockPos().below()).is(CreateEchoesContent.CRANK_PRESS.get());
    }
}
