/*
 * Checks that a stage change makes the player's inventory menu and open container menu send their
 * full contents again, deferred to server tasks rather than done during the grant itself. A
 * ContainerSynchronizer shared by both menus records each menu passed to sendInitialData. A single
 * grant and a StagesBulkChangedEvent each resend both menus, inventory first.
 */
package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.enviouse.progressivestages.common.api.ProgressiveStagesAPI;
import com.enviouse.progressivestages.common.api.StageId;
import com.enviouse.progressivestages.common.api.StagesBulkChangedEvent;
import com.obtarel.createechoescore.TestMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class ProgressiveStageInventorySyncHandlerTest {
    @Test
    void stageChangesResendTheInventoryAndOpenMenuOnTheServerThread() {
        TestMod.modBus();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.overworld());
        // Any open menu other than inventoryMenu works, so the two resends are separate entries.
        player.containerMenu = new MerchantMenu(1);
        List<AbstractContainerMenu> resent = new ArrayList<>();
        ContainerSynchronizer client = new ContainerSynchronizer() {
            @Override
            public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items) {
                resent.add(menu);
            }

            @Override
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            }
        };
        player.inventoryMenu.setSynchronizer(client);
        // Sharing one synchronizer puts both resends into one list, which also fixes their order.
        player.containerMenu.setSynchronizer(client);
        player.getInventory().setItem(0, new ItemStack(Items.IRON_INGOT));

        ProgressiveStagesAPI.grantStage(player, new StageId("menu_resync_test"));
        // The grant only schedules the resend; nothing is sent until the tasks run.
        assertEquals(List.of(), resent);
        server.runAllTasks();
        assertEquals(List.of(player.inventoryMenu, player.containerMenu), resent);

        NeoForge.EVENT_BUS.post(new StagesBulkChangedEvent(player));
        server.runAllTasks();
        // The bulk event adds two more resends to the earlier two.
        assertEquals(4, resent.size());
    }
}
