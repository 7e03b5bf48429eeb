// Stand-in for Progressive Stages' StageChangeEvent: only what elsatec_core calls.
package com.enviouse.progressivestages.common.api;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class StageChangeEvent extends Event {
    private final ServerPlayer player;
    private final boolean granted;

    public StageChangeEvent(ServerPlayer player, boolean granted) {
        this.player = player;
        this.granted = granted;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public boolean wasGranted() {
        return granted;
    }

    public boolean wasRevoked() {
        return !granted;
    }
}
