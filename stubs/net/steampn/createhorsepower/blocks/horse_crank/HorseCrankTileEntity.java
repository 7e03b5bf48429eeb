// Stand-in for Create Horse Power's HorseCrankTileEntity: only what elsatec_core calls.
package net.steampn.createhorsepower.blocks.horse_crank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The horse crank's block entity; its speed is what a worker walking round it gives.
 */
public class HorseCrankTileEntity extends BlockEntity {
    protected float speed;

    public HorseCrankTileEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getSpeed() {
        return speed;
    }
}
