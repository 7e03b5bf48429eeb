/*
 * A block entity shared by all mentor home huts, registered under the mod's mentor hut type. When
 * its state's block is a MentorHomeHutBlock, it takes the registry name from that hut's building
 * entry; otherwise it keeps the inherited name.
 */
package com.obtarel.createechoescore.content.mentor;

import com.obtarel.createechoescore.registry.CreateEchoesContent;
import com.minecolonies.core.tileentities.TileEntityColonyBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MentorHomeHutBlockEntity extends TileEntityColonyBuilding {

    public MentorHomeHutBlockEntity(final BlockPos pos, final BlockState state) {
        super(CreateEchoesContent.MENTOR_HOME_HUT_BLOCK_ENTITY.get(), pos, state);
        if (state.getBlock() instanceof MentorHomeHutBlock hut) {
            this.registryName = hut.getBuildingEntry().getRegistryName();
        }
    }
}
