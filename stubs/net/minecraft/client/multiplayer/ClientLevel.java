// Stand-in for Minecraft's ClientLevel: only what elsatec_core calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.TickRateManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;

public class ClientLevel extends Level {
    private final TickRateManager tickRateManager = new TickRateManager();
    private final WorldBorder worldBorder = new WorldBorder();

    /**
     * Takes no arguments here, unlike Minecraft's.
     */
    public ClientLevel() {
        super(true);
    }

    public TickRateManager tickRateManager() {
        return tickRateManager;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }
}
