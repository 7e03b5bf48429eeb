// Stand-in for MineColonies's IClientBuildingManager: only what elsatec_core calls.
package com.minecolonies.api.colony.managers.interfaces;

import com.minecolonies.api.colony.buildings.views.IBuildingView;

import net.minecraft.core.BlockPos;

public interface IClientBuildingManager {
    IBuildingView getBuilding(BlockPos position);
}
