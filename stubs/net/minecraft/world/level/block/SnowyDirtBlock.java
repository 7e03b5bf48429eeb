// Stand-in for Minecraft's SnowyDirtBlock: only what elsatec_core calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Grass, mycelium and podzol: snowy while snow lies on top, not snowy by default.
 */
public class SnowyDirtBlock extends Block {
    public SnowyDirtBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.SNOWY, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.SNOWY);
    }
}
