// Stand-in for MineColonies's ICitizenManager: only what elsatec_core calls.
package com.minecolonies.api.colony.managers.interfaces;

import com.minecolonies.api.colony.ICitizenData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ICitizenManager {
    int getCurrentCitizenCount();

    int getMaxCitizens();

    ICitizenData createAndRegisterCivilianData();

    ICitizenData getCivilian(int citizenId);

    void spawnOrCreateCitizen(ICitizenData data, Level level, BlockPos pos);
}
