// Stand-in for MineColonies's IAssignsCitizen: only what elsatec_core calls.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.ICitizenData;

public interface IAssignsCitizen {
    boolean assignCitizen(ICitizenData citizen);
}
