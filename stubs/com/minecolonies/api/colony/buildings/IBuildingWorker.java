// Stand-in for MineColonies's IBuildingWorker: only what elsatec_core calls.
package com.minecolonies.api.colony.buildings;

import com.minecolonies.api.colony.ICitizenData;

public interface IBuildingWorker extends IBuilding {
    boolean assignCitizen(ICitizenData citizen);
}
