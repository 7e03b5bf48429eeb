// Stand-in for MineColonies's IRegisteredStructureManager: only what elsatec_core calls.
package com.minecolonies.api.colony.managers.interfaces;

import com.minecolonies.api.colony.buildings.IBuilding;
import java.util.Map;
import net.minecraft.core.BlockPos;

public interface IRegisteredStructureManager {
    Map<BlockPos, IBuilding> getBuildings();

    IBuilding getHouseWithSpareBed();
}
