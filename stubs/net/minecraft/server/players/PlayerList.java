// Stand-in for Minecraft's PlayerList: only what elsatec_core calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The online players are the players present in the server's levels.
 */
public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            players.addAll(level.players());
        }
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return getPlayers().stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }
}
