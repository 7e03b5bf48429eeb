/*
 * Checks two caches: DaisyTentFootprintCache, whose collect result around a position is reused
 * until it expires after 40 ticks or a block break within 18 blocks drops it, and
 * DaisyMentorHomeSearchCache, whose nearest-home lookups are kept per exact centre for 600 ticks.
 * Each test gets a fresh ServerLevel, and the tick helper advances its time to reach each expiry.
 * Tents placed after a cached collect stay unseen until the cache is dropped, which is how the
 * assertions tell reuse from a fresh search.
 */
package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.createechoescore.content.mentor.CampFixture;
import com.obtarel.createechoescore.content.mentor.MentorTentProfiles;
import com.obtarel.createechoescore.registry.CreateEchoesContent;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DaisyCachesTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    private ServerLevel level;

    @BeforeEach
    void newWorld() {
        DaisySettlementHandler.bookClearRuntime();
        level = new ServerLevel();
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            level.tick(() -> true);
        }
    }

    /**
     * Stacks tents straight up from ORIGIN; flag 3 asks for neighbour updates and a client update.
     */
    private void tentAt(int y) {
        level.setBlock(ORIGIN.above(y), CampFixture.TENT.defaultBlockState(), 3);
    }

    private int footprint() {
        // The result is compared by size only, so each assertion counts the tents found.
        return DaisyTentFootprintCache.collect(level, ORIGIN, null).size();
    }

    @Test
    void footprintsLiveFortyTicksAndDropWithin18BlocksOfABreak() {
        tentAt(0);
        tentAt(1);
        assertEquals(2, footprint());
        tentAt(2);
        ticks(40);
        // Forty ticks on, the cached two-tent result is still returned although a third tent
        // exists.
        assertEquals(2, footprint());
        ticks(1);
        // The 41st tick expires the entry, so a fresh collect finds all three tents.
        assertEquals(3, footprint());

        tentAt(3);
        // A break 19 blocks away is out of reach, so the fourth tent stays hidden behind the
        // cached result.
        DaisyTentFootprintCache.invalidateNear(level, ORIGIN.offset(19, 0, 0));
        assertEquals(3, footprint());
        // A block broken 18 blocks away reaches the cache through its drops listener.
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, ORIGIN.offset(18, 0, 0), Blocks.STONE.defaultBlockState(),
                null, new ArrayList<>(), null));
        assertEquals(4, footprint());
    }

    @Test
    void homeSearchesAreKeptPerExactCentreFor600Ticks() {
        // DAISY is handled as a profile that uses an existing MineColonies home; COGSWORTH is not.
        assertTrue(DaisyMentorHomeSearchCache.usesExistingMineColoniesHome(MentorTentProfiles.DAISY));
        assertFalse(DaisyMentorHomeSearchCache.usesExistingMineColoniesHome(MentorTentProfiles.COGSWORTH));

        BlockPos hut = new BlockPos(10, 64, 0);
        assertTrue(DaisyMentorHomeSearchCache.findNearest(level, ORIGIN, MentorTentProfiles.DAISY).isEmpty());
        level.setBlock(hut, CreateEchoesContent.DAISY_FIELD_HUT.get().defaultBlockState(), 3);
        // The empty result cached at ORIGIN before the hut existed is returned again.
        assertTrue(DaisyMentorHomeSearchCache.findNearest(level, ORIGIN, MentorTentProfiles.DAISY).isEmpty());
        // ORIGIN.above() is a different centre, so its search runs fresh and finds the hut 10
        // blocks away.
        assertEquals(hut, DaisyMentorHomeSearchCache.findNearest(level, ORIGIN.above(), MentorTentProfiles.DAISY).orElseThrow());
        // 601 ticks pass the 600-tick lifetime, so ORIGIN's empty entry is gone.
        ticks(601);
        assertEquals(hut, DaisyMentorHomeSearchCache.findNearest(level, ORIGIN, MentorTentProfiles.DAISY).orElseThrow());
    }
}
