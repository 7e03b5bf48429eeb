// Stand-in for MineColonies's TileEntityColonyBuilding: only what elsatec_core calls.
package com.minecolonies.core.tileentities;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of every hut; registryName names the building type it stands for.
 */
public class TileEntityColonyBuilding extends BlockEntity {
    protected ResourceLocation registryName;

    public TileEntityColonyBuilding(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
