/*
 * Tests the crank press block entity, its menu and its creative tab entry. Each test places a
 * fresh press at POS holding two iron ingots; a HorseCrankTileEntity placed directly above with a
 * given speed drives it. A turning crank presses one plate in 80 ticks and uses up both ingots,
 * progress holds while the crank stands still, and a full output stops progress with a blocked
 * status. Quick-move and slot rules hold the same on a server menu and on a client menu built from
 * a buffer, and the item appears only in the functional_blocks tab.
 */
package com.obtarel.createechoescore.content.crankpress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.createechoescore.registry.CreateEchoesContent;

import example.ModHost;

import io.netty.buffer.Unpooled;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.steampn.createhorsepower.blocks.horse_crank.HorseCrankTileEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CrankPressTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private ServerLevel level;
    private CrankPressBlockEntity press;

    @BeforeEach
    void placePress() {
        TestMod.modBus();
        level = new ServerLevel();
        level.setBlock(POS, CreateEchoesContent.CRANK_PRESS.get().defaultBlockState(), 3);
        // The cast holds because placing the CRANK_PRESS block creates its block entity at POS.
        press = (CrankPressBlockEntity) level.getBlockEntity(POS);
        // Two ingots are used up by the single plate pressed in the first test.
        press.setItem(CrankPressBlockEntity.INPUT_SLOT, new ItemStack(Items.IRON_INGOT, 2));
    }

    /**
     * Calling this again replaces the crank above the press, which is how the speed is changed
     * mid-test.
     */
    private void placeCrank(float crankSpeed) {
        level.setBlockEntity(new HorseCrankTileEntity(null, POS.above(), Blocks.STONE.defaultBlockState()) {
            {
                speed = crankSpeed;
            }
        });
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick(() -> true);
        }
    }

    private CrankPressMenu menu() {
        // No player is passed; the new player only supplies an inventory.
        return (CrankPressMenu) press.createMenu(1, new ServerPlayer(level).getInventory(), null);
    }

    @Test
    void runningCrankPressesOnePlateIn80Ticks() {
        placeCrank(16f);
        // After 79 ticks no plate is out yet but the block already shows ACTIVE; the 80th tick
        // finishes it.
        tick(79);
        assertTrue(press.getItem(CrankPressBlockEntity.OUTPUT_SLOT).isEmpty());
        assertTrue(level.getBlockState(POS).getValue(CrankPressBlock.ACTIVE));
        tick(1);
        ItemStack output = press.getItem(CrankPressBlockEntity.OUTPUT_SLOT);
        assertEquals(TestMod.IRON_PLATE, BuiltInRegistries.ITEM.getKey(output.getItem()));
        assertEquals(1, output.getCount());
        assertTrue(press.getItem(CrankPressBlockEntity.INPUT_SLOT).isEmpty());
        // Nothing left to press: the block goes idle.
        tick(1);
        // With the input empty, one more tick resets ACTIVE to false and PRESS_LEVEL to 0.
        BlockState idle = level.getBlockState(POS);
        assertFalse(idle.getValue(CrankPressBlock.ACTIVE));
        assertEquals(0, idle.getValue(CrankPressBlock.PRESS_LEVEL));
    }

    @Test
    void progressHoldsWithoutTurningCrank() {
        placeCrank(16f);
        tick(40);
        // The crank stops at tick 40, so the next 40 ticks add no progress.
        placeCrank(0f);
        tick(40);
        CrankPressMenu menu = menu();
        assertEquals(40, menu.getProgress());
        assertFalse(menu.isRunning());
        assertEquals(CrankPressBlockEntity.STATUS_NEEDS_CRANK, menu.getStatus());
        // Progress 40 of 80 across a 38-pixel bar gives 40 * 38 / 80 = 19 pixels.
        assertEquals(19, menu.getProgressPixels(38));
    }

    @Test
    void fullOutputReportsBlocked() {
        placeCrank(16f);
        // A full stack of 64 plates leaves no room for another.
        press.setItem(CrankPressBlockEntity.OUTPUT_SLOT, new ItemStack(BuiltInRegistries.ITEM.get(TestMod.IRON_PLATE), 64));
        tick(10);
        CrankPressMenu menu = menu();
        assertEquals(CrankPressBlockEntity.STATUS_OUTPUT_BLOCKED, menu.getStatus());
        assertEquals("container.elsatec_core.crank_press.status.output_blocked", menu.getStatusTranslationKey());
        // Progress never starts while the output is blocked.
        assertEquals(0, menu.getProgress());
    }

    @Test
    void quickMoveAcceptsOnlyIronIntoInputAndNothingIntoOutput() {
        ServerPlayer player = new ServerPlayer(level);
        press.setItem(CrankPressBlockEntity.INPUT_SLOT, ItemStack.EMPTY);
        player.getInventory().setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        player.getInventory().setItem(1, new ItemStack(Items.IRON_BLOCK, 3));
        CrankPressMenu menu = (CrankPressMenu) press.createMenu(1, player.getInventory(), player);
        // The press's two slots come first and the 27 main inventory slots next, so menu index 29
        // is the player's inventory slot 0.
        int hotbarSlot = 2 + 27;

        // The returned stack is what moved: all 5 ingots go into the input slot.
        assertEquals(5, menu.quickMoveStack(player, hotbarSlot).getCount());
        assertEquals(5, press.getItem(CrankPressBlockEntity.INPUT_SLOT).getCount());
        // An iron block is refused: an empty stack comes back and the player keeps all 3.
        assertTrue(menu.quickMoveStack(player, hotbarSlot + 1).isEmpty());
        assertEquals(3, player.getInventory().getItem(1).getCount());
        // The output slot accepts nothing placed by hand, not even the press's own input item.
        assertFalse(menu.getSlot(CrankPressBlockEntity.OUTPUT_SLOT).mayPlace(new ItemStack(Items.IRON_INGOT)));

        // Input goes back to the player.
        menu.quickMoveStack(player, CrankPressBlockEntity.INPUT_SLOT);
        assertTrue(press.getItem(CrankPressBlockEntity.INPUT_SLOT).isEmpty());
    }

    @Test
    void clientMenuRefusesWhatThePressRefuses() {
        LocalPlayer player = new LocalPlayer(new ClientLevel());
        player.getInventory().setItem(0, new ItemStack(Items.IRON_BLOCK, 3));
        player.getInventory().setItem(1, new ItemStack(Items.IRON_INGOT, 5));
        // The menu type's factory with an empty buffer builds the menu as a client would on
        // opening.
        CrankPressMenu menu = CreateEchoesContent.CRANK_PRESS_MENU.get().create(1, player.getInventory(),
                new RegistryFriendlyByteBuf(Unpooled.buffer()));
        int hotbarSlot = 2 + 27;

        // Here hotbar slot 0 holds the iron blocks, which the client menu refuses as the press
        // does.
        assertTrue(menu.quickMoveStack(player, hotbarSlot).isEmpty());
        assertEquals(3, player.getInventory().getItem(0).getCount());
        assertFalse(menu.getSlot(CrankPressBlockEntity.INPUT_SLOT).mayPlace(new ItemStack(Items.IRON_BLOCK)));
        // Ingots still move on the client, filling the input slot with all 5.
        assertEquals(5, menu.quickMoveStack(player, hotbarSlot + 1).getCount());
        assertEquals(5, menu.getSlot(CrankPressBlockEntity.INPUT_SLOT).getItem().getCount());
    }

    @Test
    void itemIsOnlyInFunctionalBlocksTab() {
        for (String tab : new String[] {"functional_blocks", "building_blocks", "redstone_blocks"}) {
            // Each tab's event is posted on the mod bus, where tab contents are collected.
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(ModHost.creativeTab(tab));
            TestMod.modBus().post(event);
            // Only functional_blocks should end with one entry; the other two tabs stay empty.
            assertEquals(tab.equals("functional_blocks") ? 1 : 0, event.getEntries().size(), tab);
        }
    }
}
