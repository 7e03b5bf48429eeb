/*
 * Checks the EasyNPC handlers on a server level. Using a contract preset on a block and then
 * seeing its NPC appear takes one item from the stack. An NPC joining the server gets its movement
 * and environmental attributes set and can open doors, while one joining a client level is left
 * alone. Each instance builds its own ServerLevel and ServerPlayer, and the preset item goes into
 * the shared item registry on first use.
 */
package com.obtarel.npcresearchbridge.easynpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.npcresearchbridge.BridgeFixture;

import de.markusbordihn.easynpc.data.attribute.EnvironmentalAttributes;
import de.markusbordihn.easynpc.data.attribute.MovementAttributes;
import de.markusbordihn.easynpc.data.preset.PresetData;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

class EasyNpcHandlersTest {
    private static final ResourceLocation PRESET = ResourceLocation.fromNamespaceAndPath("easy_npc", "easy_npc_preset");
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);

    EasyNpcHandlersTest() {
        TestMod.modBus();
        level.addFreshEntity(player);
    }

    private ItemStack contract(int model) {
        // The item is registered only if absent, because the registry outlives each test instance
        // and contract is called more than once.
        Item preset = BuiltInRegistries.ITEM.containsKey(PRESET) ? BuiltInRegistries.ITEM.get(PRESET)
                : Registry.register(BuiltInRegistries.ITEM, PRESET, new Item(new Item.Properties()));
        // The stack holds three items and goes into slot 0, which the main-hand click in useOn
        // reaches while slot 0 is selected. It is returned so its count can be checked.
        ItemStack stack = new ItemStack(preset, 3);
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(model));
        stack.set(PresetData.COMPONENT, new PresetData("Daisy Bramble"));
        player.getInventory().setItem(0, stack);
        return stack;
    }

    private void useOn(BlockPos pos, boolean npcAppears, int ticks) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
        if (npcAppears) {
            // The NPC bears the preset's name and appears after the click and before any tick,
            // three blocks along x and one above the clicked block.
            BridgeFixture.Npc npc = BridgeFixture.npc(level, "Daisy Bramble");
            npc.setPos(pos.getX() + 3, pos.getY() + 1, pos.getZ());
            level.addFreshEntity(npc);
        }
        // Each tick runs the server once, giving the handler its chances to find the NPC.
        for (int tick = 0; tick < ticks; tick++) {
            level.getServer().tickServer(() -> true);
        }
    }

    @Test
    void aContractPresetIsConsumedOnceWhenItsNpcAppears() {
        ItemStack used = contract(901005);
        useOn(new BlockPos(0, 64, 0), true, 12);
        // The count goes from 3 to 2: one contract is used.
        assertEquals(2, used.getCount());
        // No NPC appears in the eight checks: the contract stays.
        useOn(new BlockPos(0, 64, 0), false, 12);
        assertEquals(2, used.getCount());
        // A preset outside the pack's contract models is not a contract.
        ItemStack plain = contract(5);
        useOn(new BlockPos(40, 64, 0), true, 3);
        assertEquals(3, plain.getCount());
    }

    @Test
    void anNpcJoiningTheServerGetsItsDoorAndFloatFlags() {
        BridgeFixture.Npc npc = BridgeFixture.npc(level, "Finn");
        level.addFreshEntity(npc);
        assertEquals(new MovementAttributes(true, true, true, true), npc.getEntityAttributes().getMovementAttributes());
        assertEquals(new EnvironmentalAttributes(true, true), npc.getEntityAttributes().getEnvironmentalAttributes());
        assertTrue(npc.getGroundPathNavigation().canOpenDoors());

        BridgeFixture.Npc seenByClient = BridgeFixture.npc(new ClientLevel(), "Finn");
        seenByClient.level().addFreshEntity(seenByClient);
        // On a client level the join leaves the NPC untouched, so its attributes stay null.
        assertNull(seenByClient.getEntityAttributes());
    }
}
