/*
 * Checks SectionBlockProbe.mayContain, which answers whether any section within a radius of a
 * position could hold a block of a given class, together with the two static booleans of
 * NtglSyncFlag. The probe answers true while chunks are unloaded, false only when the loaded
 * sections it reads lack the block, and it skips sections above the world's top.
 */
package com.obtarel.echoesoptim.s2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.overyourhead.hollowmarch.common.block.obelisk.SeaObeliskBlock;
import com.overyourhead.hollowmarch.common.block.obelisk.TravelerObeliskBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

/**
 * The obelisk probe as the Hollowmarch patches ask it, and the NTGL sync flag.
 */
class S2Test {
    @Test
    void obeliskProbeRulesOutOnlyLoadedSectionsWithoutTheBlock() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(8, 64, 8);
        // One sea obelisk stands at (20,100,8), 12 blocks east of the player at (8,64,8) and 36
        // blocks above.
        level.setBlock(new BlockPos(20, 100, 8), new SeaObeliskBlock(Block.Properties.of()).defaultBlockState(), 3);
        // Nothing is loaded yet, so the probe cannot rule the block out.
        assertTrue(SectionBlockProbe.mayContain(level, player.blockPosition(), 16, SeaObeliskBlock.class), "chunks not loaded");

        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                // This loads chunks -2 to 2 on both axes, which covers every radius used below.
                level.getChunk(x, z);
            }
        }
        // Up to y 88 the sections end below the obelisk's (y 96 to 111).
        assertFalse(SectionBlockProbe.mayContain(level, player.blockPosition(), 24, SeaObeliskBlock.class));
        // Radius 32 from y 64 reaches y 96, the floor of the obelisk's section, so the block may
        // be there.
        assertTrue(SectionBlockProbe.mayContain(level, player.blockPosition(), 32, SeaObeliskBlock.class));
        // The class must match: a sea obelisk does not count as a traveler obelisk.
        assertFalse(SectionBlockProbe.mayContain(level, player.blockPosition(), 32, TravelerObeliskBlock.class));
        // Sections past the top of the world are never read.
        assertFalse(SectionBlockProbe.mayContain(level, new BlockPos(8, 318, 8), 8, TravelerObeliskBlock.class));
    }

    @Test
    void ntglFlagStartsPendingAndARaiseHooksIt() {
        // These are the initial static values, so this holds only if nothing raised the flag
        // earlier in the same JVM.
        assertTrue(NtglSyncFlag.pending, "the first flush runs");
        assertFalse(NtglSyncFlag.hooked);
        NtglSyncFlag.pending = false;
        // raise sets pending again and also marks the flag hooked.
        NtglSyncFlag.raise();
        assertTrue(NtglSyncFlag.pending && NtglSyncFlag.hooked);
    }
}
