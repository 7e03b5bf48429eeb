// Stand-in for Minecraft's BlockStateProperties: only what elsatec_core calls.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final BooleanProperty SNOWY = BooleanProperty.create("snowy");

    private BlockStateProperties() {
    }
}
