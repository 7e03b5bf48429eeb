// Stand-in for Minecraft's FluidState: only what elsatec_core calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public BlockState createLegacyBlock() {
        return fluid.createLegacyBlock(this);
    }
}
