/*
 * A block entity for the Daisy field hut. It registers under the mod's own block entity type but
 * takes the farmer building's registry name, matching the building entry its block reports.
 */
package com.obtarel.createechoescore.content.daisy;

import com.obtarel.createechoescore.registry.CreateEchoesContent;
import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.core.tileentities.TileEntityColonyBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DaisyFieldHutBlockEntity extends TileEntityColonyBuilding {

    public DaisyFieldHutBlockEntity(final BlockPos pos, final BlockState state) {
        super(CreateEchoesContent.DAISY_FIELD_HUT_BLOCK_ENTITY.get(), pos, state);
        this.registryName = ModBuildings.farmer.get().getRegistryName();
    }
}
