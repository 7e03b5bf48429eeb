// Stand-in for MineColonies's IMinecoloniesAPI: only what elsatec_core calls.
package com.minecolonies.api;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.eventbus.ModEventBus;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The stand-in's colony manager knows no colonies: no colony is ever founded here.
 */
public final class IMinecoloniesAPI {
    private static final IMinecoloniesAPI INSTANCE = new IMinecoloniesAPI();
    private final ModEventBus eventBus = new ModEventBus();
    private final IColonyManager colonyManager = new IColonyManager() {
        @Override
        public IColony getColonyByPosFromWorld(Level level, BlockPos pos) {
            return null;
        }

        @Override
        public IColony getColonyByWorld(int id, Level level) {
            return null;
        }

        @Override
        public IColonyView getColonyView(int id, ResourceKey<Level> dimension) {
            return null;
        }
    };

    private IMinecoloniesAPI() {
    }

    public static IMinecoloniesAPI getInstance() {
        return INSTANCE;
    }

    public IColonyManager getColonyManager() {
        return colonyManager;
    }

    public ModEventBus getEventBus() {
        return eventBus;
    }
}
