// Stand-in for MineColonies's IColonyManager: only what elsatec_core calls.
package com.minecolonies.api.colony;

import com.minecolonies.api.IMinecoloniesAPI;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface IColonyManager {
    /**
     * Returns this stub's manager, which knows only colonies and views the host registered.
     */
    static IColonyManager getInstance() {
        return IMinecoloniesAPI.getInstance().getColonyManager();
    }

    IColony getColonyByPosFromWorld(Level level, BlockPos pos);

    IColony getColonyByWorld(int id, Level level);

    IColonyView getColonyView(int id, ResourceKey<Level> dimension);
}
