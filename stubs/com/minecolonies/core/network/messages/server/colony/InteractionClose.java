// Stand-in for MineColonies's InteractionClose: only what elsatec_core calls.
package com.minecolonies.core.network.messages.server.colony;

import com.ldtteam.common.network.AbstractServerPlayMessage;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Tells the server that a citizen's matter was closed.
 */
public class InteractionClose extends AbstractServerPlayMessage {
    private final int colonyId;
    private final int citizenId;
    private final ResourceKey<Level> dimension;
    private final Component inquiry;

    public InteractionClose(int colonyId, int citizenId, ResourceKey<Level> dimension, Component inquiry) {
        this.colonyId = colonyId;
        this.citizenId = citizenId;
        this.dimension = dimension;
        this.inquiry = inquiry;
    }
}
