/*
 * Checks two things: LootrClientTickers, a static registry of per-chest client tickers driven by
 * the client level's tick, and LootrParticleRange.near, a distance test from the camera. A tick
 * runs only the chests within range of the camera whose block still matches. It drops removed
 * chests, does nothing while the tick rate is frozen, and forgets every chest when a different
 * level ticks. Sable is marked loaded for the whole class, so near also accepts positions inside a
 * sub-level's bounds.
 */
package com.obtarel.echoesoptim.u4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.mixinterface.plot.SubLevelContainerHolder;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import noobanidus.mods.lootr.common.block.entity.LootrChestBlockEntity;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Lootr client tickers as the client level's tick drives them, and the camera range that the
 * particle patch asks, with Sable loaded.
 */
class LootrClientTickersTest {
    private static final Block CHEST = new Block(Block.Properties.of());
    /**
     * The chest type is bound to CHEST; its factory yields null, so the test always constructs
     * entities directly.
     */
    private static final BlockEntityType<LootrChestBlockEntity> TYPE = BlockEntityType.Builder.<LootrChestBlockEntity>of((p, s) -> null, CHEST).build(null);

    @BeforeAll
    static void sableLoaded() {
        // ModList state is global, so it is reset after all tests.
        ModList.setLoaded("sable", true);
    }

    @AfterAll
    static void sableGone() {
        ModList.setLoaded("sable", false);
    }

    /**
     * CHEST is placed at (x,64,0) before its block entity is added, so the block check during
     * ticks passes.
     */
    private static LootrChestBlockEntity chest(ClientLevel level, int x) {
        BlockPos pos = new BlockPos(x, 64, 0);
        level.setBlock(pos, CHEST.defaultBlockState(), 3);
        LootrChestBlockEntity chest = new LootrChestBlockEntity(TYPE, pos, CHEST.defaultBlockState());
        level.setBlockEntity(chest);
        return chest;
    }

    @Test
    void levelTickRunsNearLiveChestsAndDropsDeadOnes() {
        ClientLevel level = new ClientLevel();
        Minecraft.getInstance().level = level;
        // With the camera at (0.5,64,0.5), chests at x 10 and 12 are in range and the one at x 100
        // is not.
        Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(new Vec3(0.5, 64, 0.5));
        LootrChestBlockEntity near = chest(level, 10);
        LootrChestBlockEntity other = chest(level, 12);
        LootrChestBlockEntity far = chest(level, 100);
        List<BlockPos> ticked = new ArrayList<>();
        for (LootrChestBlockEntity chest : List.of(near, other, far)) {
            // Each ticker records the position it ran for, so the list shows which chests ran and
            // in what order.
            LootrClientTickers.register(level, chest, (l, pos, state, be) -> ticked.add(pos));
        }
        assertTrue(LootrClientTickers.isLootrBlockEntity(near));
        // An anonymous subclass is not recognised, so the check matches the exact class rather
        // than any instance.
        assertFalse(LootrClientTickers.isLootrBlockEntity(new LootrChestBlockEntity(TYPE, BlockPos.ZERO, CHEST.defaultBlockState()) { }));

        LootrClientTickers.tick(level);
        // Only near and other ran, in registration order; far is out of range.
        assertEquals(List.of(near.getBlockPos(), other.getBlockPos()), ticked);

        // A removed chest is dropped; a chest whose block changed is skipped but kept.
        ticked.clear();
        // near is removed and gets dropped. other turns to stone, so it is skipped on that tick
        // and runs again once restored, which leaves one entry.
        near.setRemoved();
        level.setBlock(other.getBlockPos(), Blocks.STONE.defaultBlockState(), 3);
        LootrClientTickers.tick(level);
        level.setBlock(other.getBlockPos(), CHEST.defaultBlockState(), 3);
        LootrClientTickers.tick(level);
        assertEquals(List.of(other.getBlockPos()), ticked);

        // While frozen, the tick does nothing and the count stays at 1.
        level.tickRateManager().setFrozen(true);
        LootrClientTickers.tick(level);
        assertEquals(1, ticked.size(), "frozen");
        level.tickRateManager().setFrozen(false);
        // A tick of another level forgets every chest.
        LootrClientTickers.tick(new ClientLevel());
        LootrClientTickers.tick(level);
        assertEquals(1, ticked.size());
    }

    /** A client level with one Sable sub-level around chunks 6 and 7 of row 0. */
    static final class SableLevel extends ClientLevel implements SubLevelContainerHolder {
        record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) implements BoundingBox3dc {
        }

        @Override
        public SubLevelContainer sable$getPlotContainer() {
            // A new sub-level list is built on every call, with bounds x 96 to 127, y 0 to 100, z
            // 0 to 15.
            SubLevel sub = () -> new Box(96, 0, 0, 127, 100, 15);
            return () -> List.of(sub);
        }
    }

    @Test
    void rangeIs34BlocksToTheTopCentreOrASableSubLevel() {
        Vec3 cam = new Vec3(0.5, 64, 0.5);
        ClientLevel level = new ClientLevel();
        // The distance is measured to the block's top centre: (33.5,64,0.5) lies 33 from the
        // camera, so it is near, while (34.5,65,0.5) lies about 34.01 away and is not.
        assertTrue(LootrParticleRange.near(level, cam, 33, 63, 0));
        assertFalse(LootrParticleRange.near(level, cam, 34, 64, 0));
        assertFalse(LootrParticleRange.near(level, cam, 100, 64, 0));
        // x 100 falls inside the sub-level's 96 to 127 span, so it counts as near despite the
        // distance.
        assertTrue(LootrParticleRange.near(new SableLevel(), cam, 100, 64, 0), "in a sub-level");
    }
}
