/*
 * Common setup subscribes to the MineColonies building-added and building-construction events.
 * Both route to one handler. For a building whose colony world is a server level, that handler
 * notifies the Daisy settlement handler first and MentorSocial second.
 */
package com.obtarel.createechoescore.content.mentor;

import com.obtarel.createechoescore.CreateEchoesCore;
import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.mentorbook.MentorSocial;
import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.eventbus.events.colony.buildings.BuildingAddedModEvent;
import com.minecolonies.api.eventbus.events.colony.buildings.BuildingConstructionModEvent;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

public final class MentorMineColoniesEvents {

    /**
     * This flag is set only after both subscribe calls return, and it makes later calls to
     * subscribe do nothing.
     */
    private static boolean subscribed;

    private MentorMineColoniesEvents() {
    }

    public static void onCommonSetup(final FMLCommonSetupEvent event) {
        event.enqueueWork(MentorMineColoniesEvents::subscribe);
    }

    private static void subscribe() {
        if (subscribed) {
            return;
        }

        try {
            IMinecoloniesAPI.getInstance().getEventBus().subscribe(BuildingAddedModEvent.class, MentorMineColoniesEvents::onBuildingAdded);
            IMinecoloniesAPI.getInstance().getEventBus().subscribe(BuildingConstructionModEvent.class, MentorMineColoniesEvents::onBuildingConstruction);
            subscribed = true;
            CreateEchoesCore.LOGGER.info("Subscribed mentor settlement bridge to MineColonies building events");
        } catch (RuntimeException e) {
            CreateEchoesCore.LOGGER.warn("Unable to subscribe mentor settlement bridge to MineColonies events", e);
        }
    }

    private static void onBuildingAdded(final BuildingAddedModEvent event) {
        handleBuilding(event.getBuilding());
    }

    private static void onBuildingConstruction(final BuildingConstructionModEvent event) {
        handleBuilding(event.getBuilding());
    }

    /**
     * A null building, a null colony or a world that is not a server level is ignored without
     * notifying anyone.
     */
    private static void handleBuilding(final IBuilding building) {
        if (building == null) {
            return;
        }

        final IColony colony = building.getColony();
        if (colony == null) {
            return;
        }

        if (colony.getWorld() instanceof ServerLevel level) {
            DaisySettlementHandler.onMineColoniesBuildingChanged(level, building);
            MentorSocial.buildingDone(level, building);
        }
    }
}
