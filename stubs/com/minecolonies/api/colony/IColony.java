// Stand-in for MineColonies's IColony: only what elsatec_core calls.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.managers.interfaces.ICitizenManager;
import com.minecolonies.api.colony.managers.interfaces.IRegisteredStructureManager;
import com.minecolonies.api.colony.permissions.IPermissions;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public interface IColony {
    Level getWorld();

    int getID();

    IPermissions getPermissions();

    IRegisteredStructureManager getServerBuildingManager();

    ICitizenManager getCitizenManager();

    void markDirty();

    CompoundTag write(CompoundTag tag, HolderLookup.Provider provider);
}
