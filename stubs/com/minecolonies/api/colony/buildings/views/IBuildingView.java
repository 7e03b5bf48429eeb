// Stand-in for MineColonies's IBuildingView: only what elsatec_core calls.
package com.minecolonies.api.colony.buildings.views;

import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public interface IBuildingView {
    BuildingEntry getBuildingType();

    int getBuildingLevel();

    /**
     * The open requests of the building's citizens by citizen id; those of the building itself
     * under -1.
     */
    Map<Integer, List<IToken<?>>> getOpenRequestsByCitizen();

    <T> T getModuleViewMatching(Class<T> type, Predicate<? super T> filter);

    void onRequestedRequestComplete(IRequestManager manager, IRequest<?> request);

    void openGui(boolean shouldOpenInv);
}
