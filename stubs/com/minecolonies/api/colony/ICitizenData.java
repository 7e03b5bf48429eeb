// Stand-in for MineColonies's ICitizenData: only what elsatec_core calls.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.inventory.InventoryCitizen;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

public interface ICitizenData {
    IColony getColony();

    int getId();

    String getName();

    void setName(String name);

    boolean isFemale();

    void setGender(boolean female);

    boolean isPaused();

    void setPaused(boolean paused);

    boolean isAsleep();

    boolean isIdleAtJob();

    int getLeisureTime();

    InventoryCitizen getInventory();

    IBuilding getWorkBuilding();

    IBuilding getHomeBuilding();

    Optional<AbstractEntityCitizen> getEntity();

    void markDirty(int delay);

    Tag serializeNBT(HolderLookup.Provider provider);
}
