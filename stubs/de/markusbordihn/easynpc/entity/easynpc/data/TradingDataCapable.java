// Stand-in for Easy NPC's TradingDataCapable: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc.data;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public interface TradingDataCapable {
    boolean hasTradingData();

    Player getTradingPlayer();

    void openTradingScreen(ServerPlayer player);
}
