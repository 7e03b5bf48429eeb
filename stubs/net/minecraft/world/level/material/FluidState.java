// Stand-in for Minecraft's FluidState: only what elsatec_core calls.
package net.minecraft.world.level.material;

/**
 * The fluid in a block. The stand-in's blocks hold none, so their fluid state is the empty one.
 */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
