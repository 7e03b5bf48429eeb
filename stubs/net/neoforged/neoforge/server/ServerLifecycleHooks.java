// Stand-in for NeoForge's ServerLifecycleHooks: only what elsatec_core calls.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/**
 * The running server, set by the host as it starts one.
 */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
