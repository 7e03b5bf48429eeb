/*
 * Post-processes every block state's solid-render answer so that a position FBP's placing
 * animation reports as hidden reads as not solid.
 */
package com.obtarel.echoesoptim.mixin.t3;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import hantonik.fbp.animation.FBPPlacingAnimationManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Blocks hidden by FBP's placing animation are not treated as solid for
 * rendering.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class FbpSolidRenderMixin {
    /**
     * isHidden is only called when the original result is true, because && short-circuits.
     */
    @ModifyReturnValue(method = "isSolidRender", at = @At("RETURN"))
    private boolean echoes$hiddenWhilePlacing(boolean solid, @Local(argsOnly = true) BlockPos pos) {
        return solid && !FBPPlacingAnimationManager.isHidden(pos);
    }
}
