// Stand-in for Minecraft's LocalPlayer: only what elsatec_core calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    /**
     * Each player gets its own here; Minecraft's takes the game's connection.
     */
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(Level level) {
        super(level);
    }
}
