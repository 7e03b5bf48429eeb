/*
 * Checks two caches. AmbientBiomeCache is a static memo of boolean verdicts keyed by filter object
 * and biome; it answers -1 for unknown, 1 for true and 0 for false, and it is emptied by bumpEpoch
 * or clear. GeyserBlockFilter tells whether a block state belongs to the FLAME geyser's spawnable
 * blocks, and it rereads that set at most about once a second.
 */
package com.obtarel.echoesoptim.rendu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import einstein.subtle_effects.ticking.tickers.geyser.GeyserType;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

/**
 * The biome match memo as the Ambient Sounds, holder and client patches drive it, and the geyser
 * pre-filter as MixinGeyserManager asks it.
 */
class RenduTest {
    @Test
    void biomeVerdictsLastUntilTagsOrTheLevelChange() {
        Object filter = new Object[0];
        Object plains = new Object();
        Object desert = new Object();
        assertEquals(-1, AmbientBiomeCache.get(filter, plains));
        AmbientBiomeCache.put(filter, plains, true);
        AmbientBiomeCache.put(filter, desert, false);
        assertEquals(1, AmbientBiomeCache.get(filter, plains));
        assertEquals(0, AmbientBiomeCache.get(filter, desert));
        // A second empty array is a different key, so nothing is known for it.
        assertEquals(-1, AmbientBiomeCache.get(new Object[0], plains), "filters compare by identity");

        // After bumpEpoch, the true stored for plains reads as unknown again.
        AmbientBiomeCache.bumpEpoch();
        assertEquals(-1, AmbientBiomeCache.get(filter, plains), "tags changed");
        AmbientBiomeCache.put(filter, plains, true);
        // clear also drops a verdict stored after the bump.
        AmbientBiomeCache.clear();
        assertEquals(-1, AmbientBiomeCache.get(filter, plains), "level changed");
    }

    @Test
    void geyserFilterPassesConfiguredBlocksAndRereadsAfterASecond() throws InterruptedException {
        Block vent = new Block(BlockBehaviour.Properties.of());
        Block later = new Block(BlockBehaviour.Properties.of());
        // vent is added to the live FLAME set before the first query, so it passes; stone is not
        // in the set and is refused.
        GeyserType.FLAME.spawnableBlocks.get().add(vent);
        assertTrue(GeyserBlockFilter.mayStartGeyser(vent.defaultBlockState()));
        assertFalse(GeyserBlockFilter.mayStartGeyser(Blocks.STONE.defaultBlockState()));

        GeyserType.FLAME.spawnableBlocks.get().add(later);
        // later was added after the set was read, so it is refused until the set is reread;
        // sleeping 1100 ms crosses the one-second interval.
        assertFalse(GeyserBlockFilter.mayStartGeyser(later.defaultBlockState()), "read at most once a second");
        Thread.sleep(1100);
        assertTrue(GeyserBlockFilter.mayStartGeyser(later.defaultBlockState()));
    }
}
