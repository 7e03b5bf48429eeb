/*
 * Checks the mentor tent kits against the tents, sleeping bags and NPC type that CampFixture
 * provides. A kit pitches an open, named tent owned by the player, lays a two-block lime bag
 * inside, spawns its mentor and records the camp. It fails without leaving anything behind when
 * the spot is blocked, another of that mentor is close, or the spawn fails. Breaking a tent is
 * played out through breakDoor, which removes the door and posts the block-drops event. The tests
 * then see how listeners swap a kit tent's drop and tear down its camp, while other tents are left
 * alone.
 */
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
        // Handler state is cleared before each fresh level, as in the settlement tests.
        DaisySettlementHandler.bookClearRuntime();
        level = new ServerLevel();
        player = new ServerPlayer(level);
    }

    private String lastMessageKey() {
        // Reads the key of the newest message shown to the player; with no message shown, getLast
        // throws.
        return ((MutableComponent) player.displayedMessages().getLast()).getKey();
    }

    /**
     * The host breaks the door block of the tent standing on floor: it is gone, then its drops, a
     * tent, are offered to the listeners.
     */
    private List<ItemEntity> breakDoor(BlockPos floor) {
        // The door is the middle block of the front column: one up and two north of floor.
        BlockPos door = floor.offset(0, 1, -2);
        BlockState state = level.getBlockState(door);
        level.removeBlock(door, false);
        // The drop list is a mutable copy because listeners replace its items, and the tests read
        // the outcome from this same list.
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, door.getX(), door.getY(), door.getZ(),
                new ItemStack(CampFixture.TENT_ITEM))));
        // The block entity argument is null, since the door block has none in the fixture.
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, door, state, null, drops, player));
        return drops;
    }

    @Test
    void kitPitchesTentLaysBedAndCampsItsMentor() {
        ItemStack kit = CampFixture.kit("daisy");
        assertEquals(InteractionResult.SUCCESS, CampFixture.useKit(level, player, kit, FLOOR));

        // The core sits three above the floor, in the roof.
        TentBlockEntity core = (TentBlockEntity) level.getBlockEntity(FLOOR.above(3));
        assertEquals("Daisy's Field Tent", core.getCustomName().getString());
        assertEquals(player.getUUID(), core.getOwnerUUID());
        // The kit leaves the door at z -2 open, although the tent item alone places its blocks
        // closed.
        assertTrue(level.getBlockState(FLOOR.offset(0, 0, -2)).getValue(CampFixture.OPEN));
        BlockPos bed = FLOOR.offset(0, 0, 1);
        // The bag covers z 1 and z 2, the two interior blocks toward the back.
        assertEquals(CampFixture.LIME_BAG, level.getBlockState(bed).getBlock());
        assertEquals(CampFixture.LIME_BAG, level.getBlockState(bed.offset(0, 0, 1)).getBlock());

        Mob daisy = CampFixture.mentorNear(level, FLOOR);
        assertEquals("Daisy Bramble", daisy.getName().getString());
        assertEquals("easy_npc:humanoid_slim", BuiltInRegistries.ENTITY_TYPE.getKey(daisy.getType()).toString());
        MentorRecord record = MentorRegistry.find(daisy);
        assertEquals("daisy", record.npcId);
        assertTrue(record.hasCamp);
        // The camp is stored as the packed bed position.
        assertEquals(bed.asLong(), record.camp);
        assertTrue(player.getTags().contains("mentor_daisy_camped"));
        // Using it consumes the one-item kit stack.
        assertTrue(kit.isEmpty());

        // A second kit within 16 blocks of Daisy is refused and kept.
        ItemStack second = CampFixture.kit("daisy");
        // At 12 blocks east, the box counted below (x 8 to 16) misses Daisy's own tent at x 0, so
        // a zero count shows that nothing was pitched.
        assertEquals(InteractionResult.FAIL, CampFixture.useKit(level, player, second, FLOOR.offset(12, 0, 0)));
        assertEquals("message.elsatec_core.mentor_tent.already_present", lastMessageKey());
        assertEquals(1, second.getCount());
        assertEquals(0, CampFixture.tentBlocksNear(level, FLOOR.offset(12, 0, 0)));
    }

    @Test
    void aKitBesideAnotherTentCampsInItsOwn() {
        // A plain tent two blocks aside on ground two lower: its core is nearer the spot than the new one's.
        CampFixture.useKit(level, player, new ItemStack(CampFixture.TENT_ITEM), FLOOR.offset(2, -2, 0));
        assertEquals(InteractionResult.SUCCESS, CampFixture.useKit(level, player, CampFixture.kit("daisy"), FLOOR));
        assertEquals(CampFixture.LIME_BAG, level.getBlockState(FLOOR.offset(0, 0, 1)).getBlock());
        // The bag and the opened door at x 0 show that the kit set up its own tent, not the nearer
        // one.
        assertTrue(level.getBlockState(FLOOR.offset(0, 0, -2)).getValue(CampFixture.OPEN));
    }

    @Test
    void blockedSpotOrFailedSpawnRollsBack() {
        // Stone at the core's spot, three above floor, blocks the pitch.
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
        // A second Daisy camp 20 blocks east, beyond the 16 that refused the second kit in the
        // first test.
        CampFixture.useKit(level, player, CampFixture.kit("daisy"), FLOOR.offset(20, 0, 0));
        Mob other = CampFixture.mentorNear(level, FLOOR.offset(20, 0, 0));

        List<ItemEntity> drops = breakDoor(FLOOR);
        // Listeners swap the tent for the kit in place, so the list still holds one item.
        assertEquals(1, drops.size());
        assertEquals("elsatec_core:daisy_tent_kit", BuiltInRegistries.ITEM.getKey(drops.getFirst().getItem().getItem()).toString());
        assertEquals(0, CampFixture.tentBlocksNear(level, FLOOR));
        assertTrue(level.getBlockState(FLOOR.offset(0, 0, 1)).isAir());
        assertTrue(daisy.isRemoved());
        // The Daisy camped in another tent 20 blocks off stays.
        assertFalse(other.isRemoved());

        // Sleeping bags dropping near the broken tent are discarded for 60 ticks.
        assertFalse(level.addFreshEntity(new ItemEntity(level, 1, 64, 1, new ItemStack(CampFixture.LIME_BAG_ITEM))));
        // Sixty level ticks, and then one server tick event, pass before the same bag is accepted.
        for (int tick = 0; tick < 60; tick++) {
            level.tick(() -> true);
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(level.getServer()));
        assertTrue(level.addFreshEntity(new ItemEntity(level, 1, 64, 1, new ItemStack(CampFixture.LIME_BAG_ITEM))));
    }

    @Test
    void breakingAnotherTentLeavesTheCampAlone() {
        CampFixture.useKit(level, player, CampFixture.kit("daisy"), FLOOR);
        Mob daisy = CampFixture.mentorNear(level, FLOOR);
        // A plain tent three blocks beside the named one, then one 30 blocks off, within Daisy's 96.
        for (BlockPos floor : List.of(FLOOR.offset(3, 0, 0), FLOOR.offset(30, 0, 0))) {
            CampFixture.useKit(level, player, new ItemStack(CampFixture.TENT_ITEM), floor);
            // A plain tent drops the plain tent item, even when it stands three blocks from the
            // named tent.
            assertEquals(CampFixture.TENT_ITEM, breakDoor(floor).getFirst().getItem().getItem());
        }
        assertFalse(daisy.isRemoved());
        // Daisy's bag and core are untouched by both breaks.
        assertEquals(CampFixture.LIME_BAG, level.getBlockState(FLOOR.offset(0, 0, 1)).getBlock());
        assertTrue(level.getBlockEntity(FLOOR.above(3)) instanceof TentBlockEntity);
    }
}
