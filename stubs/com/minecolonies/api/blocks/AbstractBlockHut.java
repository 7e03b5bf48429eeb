// Stand-in for MineColonies's AbstractBlockHut: only what elsatec_core calls.
package com.minecolonies.api.blocks;

import com.ldtteam.structurize.api.RotationMirror;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A hut block. Registering the placed building with its colony is MineColonies' part; the
 * stand-in's colonies are the host's, so placement adds nothing here.
 */
public abstract class AbstractBlockHut<B extends AbstractBlockHut<B>> extends Block implements EntityBlock {
    protected AbstractBlockHut(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public abstract String getHutName();

    public abstract BuildingEntry getBuildingEntry();

    public void onBlockPlacedByBuildTool(Level world, BlockPos pos, BlockState state, LivingEntity player, ItemStack stack,
                                         RotationMirror mirror, String style, String hutName) {
    }
}
