package com.obtarel.createechoescore.content.mentor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.mentorbook.MentorRecord;
import com.obtarel.mentorbook.MentorRegistry;
import com.sappyeddie.simplytents.tent.block.TentBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MentorCampTest {
    private static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void newWorld() {
        // Loading the fixture registers the other mods' tent, sleeping bags and NPC.
        assertTrue(BuiltInRegistries.ITEM.containsKey(BuiltInRegistries.ITEM.getKey(CampFixture.TENT_ITEM)));
        DaisySettlementHandler.bookClearRuntime();
        level = new ServerLevel();
        player = new ServerPlayer(level);
    }

    private String lastMessageKey() {
        return ((MutableComponent) player.displayedMessages().getLast()).getKey();
    }

    @Test
    void kitPitchesTentLaysBedAndCampsItsMentor() {
        ItemStack kit = CampFixture.kit("daisy");
        assertEquals(InteractionResult.SUCCESS, CampFixture.useKit(level, player, kit, FLOOR));

        TentBlockEntity core = (TentBlockEntity) level.getBlockEntity(FLOOR.above(3));
        assertEquals("Daisy's Field Tent", core.getCustomName().getString());
        assertEquals(player.getUUID(), core.getOwnerUUID());
        assertTrue(level.getBlockState(FLOOR.offset(0, 0, -2)).getValue(CampFixture.OPEN));
        BlockPos bed = FLOOR.offset(0, 0, 1);
        assertEquals(CampFixture.LIME_BAG, level.getBlockState(bed).getBlock());
        assertEquals(CampFixture.LIME_BAG, level.getBlockState(bed.offset(0, 0, 1)).getBlock());

        Mob daisy = CampFixture.mentorNear(level, FLOOR);
        assertEquals("Daisy Bramble", daisy.getName().getString());
        assertEquals("easy_npc:humanoid_slim", BuiltInRegistries.ENTITY_TYPE.getKey(daisy.getType()).toString());
        MentorRecord record = MentorRegistry.find(daisy);
        assertEquals("daisy", record.npcId);
        assertTrue(record.hasCamp);
        assertEquals(bed.asLong(), record.camp);
        assertTrue(player.getTags().contains("mentor_daisy_camped"));
        assertTrue(kit.isEmpty());

        // A second kit within 16 blocks of Daisy is refused and kept.
        ItemStack second = CampFixture.kit("daisy");
        assertEquals(InteractionResult.FAIL, CampFixture.useKit(level, player, second, FLOOR.offset(12, 0, 0)));
        assertEquals("message.elsatec_core.mentor_tent.already_present", lastMessageKey());
        assertEquals(1, second.getCount());
        assertEquals(0, CampFixture.tentBlocksNear(level, FLOOR.offset(12, 0, 0)));
    }

    @Test
    void blockedSpotOrFailedSpawnRollsBack() {
        level.setBlock(FLOOR.above(3), Blocks.STONE.defaultBlockState(), 3);
        ItemStack kit = CampFixture.kit("daisy");
        assertEquals(InteractionResult.FAIL, CampFixture.useKit(level, player, kit, FLOOR));
        assertEquals("message.elsatec_core.mentor_tent.blocked", lastMessageKey());

        // Finn's preset names easy_npc:humanoid, which no mod here registers: the spawn fails.
        BlockPos elsewhere = FLOOR.offset(40, 0, 0);
        ItemStack finnKit = CampFixture.kit("finn");
        assertEquals(InteractionResult.FAIL, CampFixture.useKit(level, player, finnKit, elsewhere));
        assertEquals("message.elsatec_core.mentor_tent.spawn_failed", lastMessageKey());
        assertEquals(0, CampFixture.tentBlocksNear(level, elsewhere));
        assertTrue(level.getBlockState(elsewhere.offset(0, 0, 1)).isAir());
        assertNull(CampFixture.mentorNear(level, elsewhere));
        assertEquals(1, finnKit.getCount());
        assertFalse(player.getTags().contains("mentor_finn_camped"));
    }

    @Test
    void breakingTheTentDropsItsKitAndClearsTheCamp() {
        CampFixture.useKit(level, player, CampFixture.kit("daisy"), FLOOR);
        Mob daisy = CampFixture.mentorNear(level, FLOOR);

        // The host breaks a door block: it is gone, then its drops are offered to the listeners.
        BlockPos door = FLOOR.offset(0, 1, -2);
        BlockState state = level.getBlockState(door);
        level.removeBlock(door, false);
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 0, 65, -2, new ItemStack(CampFixture.TENT_ITEM))));
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, door, state, null, drops, player));

        assertEquals(1, drops.size());
        assertEquals("elsatec_core:daisy_tent_kit", BuiltInRegistries.ITEM.getKey(drops.getFirst().getItem().getItem()).toString());
        assertEquals(0, CampFixture.tentBlocksNear(level, FLOOR));
        assertTrue(level.getBlockState(FLOOR.offset(0, 0, 1)).isAir());
        assertTrue(daisy.isRemoved());

        // Sleeping bags dropping near the broken tent are discarded for 60 ticks.
        assertFalse(level.addFreshEntity(new ItemEntity(level, 1, 64, 1, new ItemStack(CampFixture.LIME_BAG_ITEM))));
        for (int tick = 0; tick < 60; tick++) {
            level.tick(() -> true);
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(level.getServer()));
        assertTrue(level.addFreshEntity(new ItemEntity(level, 1, 64, 1, new ItemStack(CampFixture.LIME_BAG_ITEM))));
    }
}
