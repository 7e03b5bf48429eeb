// Stand-in for MineColonies's BuildingConstructionModEvent: only what elsatec_core calls.
package com.minecolonies.api.eventbus.events.colony.buildings;

import com.minecolonies.api.colony.buildings.IBuilding;

public class BuildingConstructionModEvent {
    private final IBuilding building;

    public BuildingConstructionModEvent(IBuilding building) {
        this.building = building;
    }

    public IBuilding getBuilding() {
        return building;
    }
}
