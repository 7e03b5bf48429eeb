/*
 * Resends a player's inventory and open menu contents to the client whenever their
 * ProgressiveStages change, singly or in bulk, so slots affected by added or lifted locks are
 * refreshed. When a server is available, the refresh is queued on the server thread rather than
 * run inside the event.
 */
package com.obtarel.createechoescore.compat;

import com.enviouse.progressivestages.common.api.StageChangeEvent;
import com.enviouse.progressivestages.common.api.StagesBulkChangedEvent;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ProgressiveStageInventorySyncHandler {
    private ProgressiveStageInventorySyncHandler() {
    }

    public static void onStageChanged(StageChangeEvent event) {
        // A single change that was neither a grant nor a revoke causes no sync.
        if (event.wasGranted() || event.wasRevoked()) {
            syncPlayer(event.getPlayer());
        }
    }

    public static void onStagesBulkChanged(StagesBulkChangedEvent event) {
        syncPlayer(event.getPlayer());
    }

    private static void syncPlayer(ServerPlayer player) {
        if (player == null) {
            return;
        }

        MinecraftServer server = player.getServer();
        // Without a server, the refresh runs immediately on the calling thread.
        if (server == null) {
            refreshMenus(player);
            return;
        }

        server.execute(() -> refreshMenus(player));
    }

    private static void refreshMenus(ServerPlayer player) {
        var inventory = player.getInventory();
        inventory.setChanged();

        if (player.inventoryMenu != null) {
            player.inventoryMenu.slotsChanged(inventory);
            player.inventoryMenu.broadcastChanges();
            // broadcastFullState resends every slot and the carried item, not only those the menu
            // tracks as changed.
            player.inventoryMenu.broadcastFullState();
        }
        // Skips the open menu when it is the inventory menu itself, which was already refreshed
        // above.
        if (player.containerMenu != null && player.containerMenu != player.inventoryMenu) {
            player.containerMenu.slotsChanged(inventory);
            player.containerMenu.broadcastChanges();
            player.containerMenu.broadcastFullState();
        }
    }
}
