// Stand-in for MineColonies's IMinecoloniesAPI: only what elsatec_core calls.
package com.minecolonies.api;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.eventbus.ModEventBus;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The colony manager answers from the colonies the host founds, each claiming the chunks within
 * its radius of its centre's chunk, and on the client from the colony views the host receives.
 */
public final class IMinecoloniesAPI {
    private static final IMinecoloniesAPI INSTANCE = new IMinecoloniesAPI();
    private final ModEventBus eventBus = new ModEventBus();
    private final List<Claim> colonies = new CopyOnWriteArrayList<>();
    private final List<IColonyView> views = new CopyOnWriteArrayList<>();
    private final IColonyManager colonyManager = new IColonyManager() {
        @Override
        public IColony getColonyByPosFromWorld(Level level, BlockPos pos) {
            return colonies.stream().filter(claim -> claim.colony().getWorld() == level
                    && Math.abs((pos.getX() >> 4) - (claim.centre().getX() >> 4)) <= claim.radius()
                    && Math.abs((pos.getZ() >> 4) - (claim.centre().getZ() >> 4)) <= claim.radius())
                    .map(Claim::colony).findFirst().orElse(null);
        }

        @Override
        public IColony getColonyByWorld(int id, Level level) {
            return colonies.stream().map(Claim::colony).filter(colony -> colony.getID() == id && colony.getWorld() == level)
                    .findFirst().orElse(null);
        }

        @Override
        public IColonyView getColonyView(int id, ResourceKey<Level> dimension) {
            return views.stream().filter(view -> view.getID() == id && view.getWorld().dimension().equals(dimension))
                    .findFirst().orElse(null);
        }
    };

    private IMinecoloniesAPI() {
    }

    public static IMinecoloniesAPI getInstance() {
        return INSTANCE;
    }

    /**
     * The host founds a colony in its level, claiming the chunks within radius of centre's chunk.
     */
    public static void found(IColony colony, BlockPos centre, int radius) {
        INSTANCE.colonies.add(new Claim(colony, centre, radius));
    }

    /**
     * The host's client receives a colony view; it replaces any earlier view of that colony.
     */
    public static void receive(IColonyView view) {
        INSTANCE.views.removeIf(old -> old.getID() == view.getID() && old.getWorld().dimension().equals(view.getWorld().dimension()));
        INSTANCE.views.add(view);
    }

    public IColonyManager getColonyManager() {
        return colonyManager;
    }

    public ModEventBus getEventBus() {
        return eventBus;
    }

    private record Claim(IColony colony, BlockPos centre, int radius) {
    }
}
