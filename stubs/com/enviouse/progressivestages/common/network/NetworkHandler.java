// Stand-in for Progressive Stages' NetworkHandler: only what elsatec_core calls.
package com.enviouse.progressivestages.common.network;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkHandler {
    private NetworkHandler() {
    }

    /**
     * The lock data goes to the client over the network: nothing is sent here.
     */
    public static void sendLockSync(ServerPlayer player) {
    }
}
