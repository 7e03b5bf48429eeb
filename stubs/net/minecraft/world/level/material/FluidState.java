// Stand-in for Minecraft's FluidState: only what elsatec_core calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

/**
 * The fluid in a block; the stand-in's blocks hold none, so theirs is the empty fluid's state.
 */
public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public BlockState createLegacyBlock() {
        return fluid.createLegacyBlock(this);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }
}
