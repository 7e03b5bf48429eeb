// Stand-in for Minecraft's PlayerList: only what elsatec_core calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The online players are the players present in the server's levels; the operators are the
 * players the host ops, each with a permission level.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, Integer> ops = new ConcurrentHashMap<>();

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

    /**
     * The host ops a player with a permission level (1 to 4).
     */
    public void op(UUID id, int level) {
        ops.put(id, level);
    }

    /**
     * The player's operator level; 0 for a player who is not an operator.
     */
    public int opLevel(UUID id) {
        return ops.getOrDefault(id, 0);
    }
}
