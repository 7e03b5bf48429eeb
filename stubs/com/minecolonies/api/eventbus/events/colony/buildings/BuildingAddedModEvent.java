// Stand-in for MineColonies's BuildingAddedModEvent: only what elsatec_core calls.
package com.minecolonies.api.eventbus.events.colony.buildings;

import com.minecolonies.api.colony.buildings.IBuilding;

public class BuildingAddedModEvent {
    private final IBuilding building;

    public BuildingAddedModEvent(IBuilding building) {
        this.building = building;
    }

    public IBuilding getBuilding() {
        return building;
    }
}
