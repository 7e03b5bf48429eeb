// Stand-in for MineColonies's IBuilding: only what elsatec_core calls.
package com.minecolonies.api.colony.buildings;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import java.util.List;
import net.minecraft.core.BlockPos;

public interface IBuilding {
    BlockPos getPosition();

    IColony getColony();

    boolean isBuilt();

    boolean isPendingConstruction();

    BuildingEntry getBuildingType();

    List<ICitizenData> getAllAssignedCitizen();

    <M> M getModule(Class<M> type);
}
