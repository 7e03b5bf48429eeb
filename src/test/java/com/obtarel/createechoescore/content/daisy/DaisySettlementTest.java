/*
 * Drives Daisy from her camp to a field hut and checks the settlement handler's orders and hut
 * lookup. Each test starts from a fresh level where the Daisy kit has pitched her tent at FLOOR
 * and spawned her, with her MentorRecord at hand. Hut placement and MineColonies building events
 * only queue her move. ticks then advances the level and posts server tick events, after which her
 * home, path, tent and player tags are checked. Orders are checked through MentorSocial and the
 * facts bookDescribe writes, and the hut lookup through its per-region cache over time.
 */
package com.obtarel.createechoescore.content.daisy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.content.mentor.CampFixture;
import com.obtarel.createechoescore.content.mentor.MentorTentProfiles;
import com.obtarel.createechoescore.registry.CreateEchoesContent;
import com.obtarel.mentorbook.MentorRecord;
import com.obtarel.mentorbook.MentorRegistry;
import com.obtarel.mentorbook.MentorSocial;
import com.ldtteam.structurize.api.RotationMirror;
import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.eventbus.events.colony.buildings.BuildingAddedModEvent;
import com.minecolonies.api.tileentities.MinecoloniesTileEntities;

import java.lang.reflect.Proxy;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DaisySettlementTest {
    /**
     * The camp's floor: the Daisy kit pitches her tent here and lays her bag one block south, at z
     * 1.
     */
    private static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    /**
     * Twenty blocks east of the camp, close enough that a hut here becomes her home, unlike the
     * one at x 3000 in the event test.
     */
    private static final BlockPos HUT = new BlockPos(20, 64, 0);
    private ServerLevel level;
    private ServerPlayer player;
    private Mob daisy;
    private MentorRecord record;

    @BeforeEach
    void campDaisy() {
        // Called before the level is built, so each test starts from the handler's cleared runtime
        // state rather than one left by an earlier test.
        DaisySettlementHandler.bookClearRuntime();
        level = new ServerLevel();
        player = new ServerPlayer(level);
        CampFixture.useKit(level, player, CampFixture.kit("daisy"), FLOOR);
        daisy = CampFixture.mentorNear(level, FLOOR);
        // The mentor book's record for the spawned Daisy; the tests read her camp, home and
        // narrative from it.
        record = MentorRegistry.find(daisy);
    }

    /**
     * Each step ticks the level, then posts a server tick event. Settlement is asserted only after
     * these, so placement and building events alone leave the record unchanged until one tick
     * runs.
     */
    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            level.tick(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(level.getServer()));
        }
    }

    /**
     * MineColonies' side of a colony or building: each method answers from the map.
     */
    private static <T> T fake(Class<T> type, Map<String, Object> answers) {
        // Every call answers the map value for its method's name, whatever its arguments, and null
        // for names not listed. A method returning a primitive with no entry would fail on
        // unboxing that null, so the building fakes list isBuilt and isPendingConstruction.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> answers.get(method.getName())));
    }

    @Test
    void placedHutSettlesTheCampMentorOnTheTick() {
        DaisyFieldHutBlock hut = CreateEchoesContent.DAISY_FIELD_HUT.get();
        BlockState state = hut.defaultBlockState();
        level.setBlock(HUT, state, 3);
        // The build tool (no player) and the hand both place it: one settlement, carrying the player.
        hut.onBlockPlacedByBuildTool(level, HUT, state, null, ItemStack.EMPTY, RotationMirror.NONE, "", "");
        hut.setPlacedBy(level, HUT, state, player, new ItemStack(hut));
        // Placement alone settles nothing; the home is only set on the next tick.
        assertFalse(record.hasHome);

        ticks(1);
        assertTrue(record.hasHome);
        assertEquals(HUT.asLong(), record.home);
        assertEquals(HUT, daisy.getNavigation().getTargetPos());
        // The tent is taken down when she settles: no block in the box around the camp floor is
        // from Simply Tents, and the bed spot at z 1 is air.
        assertEquals(0, CampFixture.tentBlocksNear(level, FLOOR));
        assertTrue(level.getBlockState(FLOOR.offset(0, 0, 1)).isAir());
        assertTrue(player.getTags().contains("mentor_daisy_settled"));
        // The book's social tick leaves her alone while she walks home.
        assertTrue(DaisySettlementHandler.bookConversing(daisy.getUUID()));
        // 600 ticks is thirty seconds at the standard 20 ticks a second; by then she is no longer
        // held out of the social tick.
        ticks(600);
        assertFalse(DaisySettlementHandler.bookConversing(daisy.getUUID()));
    }

    @Test
    void mineColoniesBuildingEventsQueueTheMentorsHome() {
        BlockState state = CreateEchoesContent.DAISY_FIELD_HUT.get().defaultBlockState();
        assertTrue(MinecoloniesTileEntities.BUILDING.get().isValid(state));
        assertTrue(MinecoloniesTileEntities.BUILDING.get().isValid(CreateEchoesContent.AETHER_FIELD_LAB_HUT.get().defaultBlockState()));

        level.setBlock(HUT, state, 3);
        // The colony fake answers only getWorld; both buildings below share it.
        IColony colony = fake(IColony.class, Map.of("getWorld", level));
        // Another colony's hut 3000 blocks off leaves her and her tent alone.
        BlockPos far = new BlockPos(3000, 64, 0);
        level.setBlock(far, state, 3);
        IMinecoloniesAPI.getInstance().getEventBus().post(new BuildingAddedModEvent(
                fake(IBuilding.class, Map.of("getPosition", far, "getColony", colony, "isBuilt", true, "isPendingConstruction", false))));
        ticks(1);
        // One tick after the far event she still has no home and her tent still stands.
        assertFalse(record.hasHome);
        assertTrue(CampFixture.tentBlocksNear(level, FLOOR) > 0);
        IBuilding building = fake(IBuilding.class, Map.of("getPosition", HUT, "getColony", colony, "isBuilt", true, "isPendingConstruction", false));
        IMinecoloniesAPI.getInstance().getEventBus().post(new BuildingAddedModEvent(building));
        // Her built workplace nearby queues her workplace line.
        assertEquals("workplace", record.narrative.getString("Pending"));
        ticks(1);
        assertEquals(HUT.asLong(), record.home);
    }

    @Test
    void ordersSetAndReleaseTheirMarkers() {
        // A freshly camped Daisy is free for the book's social system.
        assertTrue(MentorSocial.available(daisy));
        daisy.getNavigation().moveTo(5, 64, 5, 1.0);
        DaisySettlementHandler.markDaisyHoldPosition(daisy);
        assertFalse(MentorSocial.available(daisy));
        // Holding position also stops the path that moveTo started just before.
        assertNull(daisy.getNavigation().getTargetPos());
        DaisySettlementHandler.releaseDaisyHoldPosition(daisy);
        assertTrue(MentorSocial.available(daisy));

        DaisySettlementHandler.markDaisyFollowing(daisy);
        CompoundTag facts = new CompoundTag();
        DaisySettlementHandler.bookDescribe(daisy, facts);
        assertTrue(facts.getBoolean("Following"));
        DaisySettlementHandler.markDaisyStoppedFollowing(daisy);
        // Hold is set again just before going home, so the return has an active hold to clear as
        // well as the dropped follow.
        DaisySettlementHandler.markDaisyHoldPosition(daisy);
        // Going home drops both orders; with no hut around, home is the camp.
        DaisySettlementHandler.markDaisyReturnHome(daisy);
        facts = new CompoundTag();
        DaisySettlementHandler.bookDescribe(daisy, facts);
        assertFalse(facts.getBoolean("Following") || facts.getBoolean("HoldPosition") || facts.getBoolean("HutNearby"));
        // record.camp holds the bed position as a packed long, which BlockPos.of unpacks for the
        // comparison.
        assertEquals(BlockPos.of(record.camp), daisy.getNavigation().getTargetPos());
    }

    @Test
    void hutLookupsAreCachedPerRegionForFiveMinutes() {
        // The first lookup, with no hut anywhere, caches a miss for region 0, which covers x 0 to
        // 127, so x 5 and x 100 share it.
        assertTrue(DaisySettlementRecoveryPatch.findNearestMentorHut(level, new BlockPos(5, 64, 5), MentorTentProfiles.DAISY).isEmpty());
        // The hut is placed after the miss is cached, so only a fresh lookup can see it.
        level.setBlock(new BlockPos(10, 64, 0), CreateEchoesContent.DAISY_FIELD_HUT.get().defaultBlockState(), 3);
        // Another centre in the same 128-block region gets the cached miss...
        assertTrue(DaisySettlementRecoveryPatch.findNearestMentorHut(level, new BlockPos(100, 64, 0), MentorTentProfiles.DAISY).isEmpty());
        // ...while x -1 lies in region -1 and looks again.
        assertEquals(new BlockPos(10, 64, 0),
                DaisySettlementRecoveryPatch.findNearestMentorHut(level, new BlockPos(-1, 64, 0), MentorTentProfiles.DAISY).orElseThrow());
        // 6000 ticks is five minutes at 20 ticks a second; after it the region 0 entry has expired
        // and the same centre finds the hut.
        ticks(6000);
        assertEquals(new BlockPos(10, 64, 0),
                DaisySettlementRecoveryPatch.findNearestMentorHut(level, new BlockPos(100, 64, 0), MentorTentProfiles.DAISY).orElseThrow());
    }
}
