// Stand-in for Minecraft's Fluid: only what elsatec_core calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState defaultFluidState = new FluidState(this);

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    protected abstract BlockState createLegacyBlock(FluidState state);
}
