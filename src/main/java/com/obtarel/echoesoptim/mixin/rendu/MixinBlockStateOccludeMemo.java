/*
 * Caches canOcclude on each block state instance in a one-byte field. The original is only
 * recomputed until a result is seen while the state's block holder is bound.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Priority 1500 sets the order in which this mixin is applied relative to other mixins targeting
 * BlockStateBase.
 */
@Mixin(value = BlockBehaviour.BlockStateBase.class, priority = 1500)
public abstract class MixinBlockStateOccludeMemo {

    /** 0 = unknown/uncacheable, 1 = canOcclude, 2 = cannot occlude. */
    @Unique
    private byte echoes$occludeMemo;

    @Shadow
    public abstract Holder<Block> getBlockHolder();

    @WrapMethod(method = "canOcclude")
    private boolean echoes$memoOcclusion(final Operation<Boolean> original) {
        // Zero is the field's default, so every state takes the slow path on its first call.
        final byte memo = this.echoes$occludeMemo;
        if (memo != 0) {
            return memo == 1;
        }
        final boolean value = original.call();
        // A result computed while the holder is unbound is returned but not saved, so it is
        // recomputed on the next call.
        if (this.getBlockHolder().isBound()) {
            this.echoes$occludeMemo = (byte) (value ? 1 : 2);
        }
        return value;
    }
}
