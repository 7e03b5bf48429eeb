// Stand-in for Progressive Stages' StagesBulkChangedEvent: only what elsatec_core calls.
package com.enviouse.progressivestages.common.api;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class StagesBulkChangedEvent extends Event {
    private final ServerPlayer player;

    public StagesBulkChangedEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
