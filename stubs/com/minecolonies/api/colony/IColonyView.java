// Stand-in for MineColonies's IColonyView: only what elsatec_core calls.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.managers.interfaces.IClientBuildingManager;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;

/**
 * The client's copy of a colony.
 */
public interface IColonyView extends IColony {
    ICitizenDataView getCitizen(int id);

    IClientBuildingManager getClientBuildingManager();

    IRequestManager getRequestManager();
}
