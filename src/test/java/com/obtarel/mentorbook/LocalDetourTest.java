/*
 * Checks the local detour planner on a stone floor. A two-high wall across the straight line must
 * be walked round in half-block steps. A closed box gives an empty route, and a strip of fire cuts
 * the route short. Each test lays blocks into the current world with put, then route() plans from
 * START to GOAL over the mentor's walking ground, so the world field must hold the intended layout
 * before route runs.
 */
package com.obtarel.mentorbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Routes planned over the mentor's walking ground: a stone floor at y 63, the mentor standing at
 * 2.5, 64, 0.5 and heading for 6.5, 64, 0.5.
 */
class LocalDetourTest {
    private static final LocalDetour.Point START = new LocalDetour.Point(2.5, 64, 0.5);
    private static final LocalDetour.Point GOAL = new LocalDetour.Point(6.5, 64, 0.5);
    private BookFixture world = floor();

    private static BookFixture floor() {
        BookFixture world = new BookFixture("cogsworth");
        // The floor spans x -4 to 9 and z -4 to 5, which leaves room to pass either end of the
        // wall at z -1 to 1 and to reach the goal at x 6.5.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-4, 63, -4), new BlockPos(9, 63, 5))) {
            world.level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        return world;
    }

    private void put(Block block, int x, int y, int z) {
        world.level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    private List<LocalDetour.Point> route() {
        return LocalDetour.find(START, GOAL, new MentorUnstuck.WalkingGround(world.mentor));
    }

    @Test
    void findsAWayRoundAWall() {
        // Two blocks high at x 4, z -1 to 1, so the block straight between start and goal at z 0.5
        // cannot be stepped over.
        for (int z = -1; z <= 1; z++) {
            put(Blocks.STONE, 4, 64, z);
            put(Blocks.STONE, 4, 65, z);
        }
        List<LocalDetour.Point> route = route();
        // The route need not end exactly on the goal; its last point within 0.6 blocks
        // horizontally counts as arrival.
        assertTrue(route.getLast().horizontal(GOAL) < 0.6, "ends by the goal: " + route.getLast());
        // Every step is half a block, on the floor and clear of the wall.
        LocalDetour.Point previous = START;
        for (LocalDetour.Point point : route) {
            // The wall blocks cover x 4 to 5 and z -1 to 2, and this box widens them by 0.4 on
            // each side, so every point must keep at least 0.4 blocks from a wall face.
            assertFalse(point.x() > 3.6 && point.x() < 5.4 && point.z() > -1.4 && point.z() < 2.4, "inside the wall: " + point);
            // Distances are measured from the previous point, starting at START, so the first step
            // is also exactly half a block.
            assertEquals(0.5, point.horizontal(previous), 1e-9);
            assertEquals(64, point.y());
            previous = point;
        }
    }

    @Test
    void findsNoWayOutOfAClosedBoxNorOverFire() {
        // Stone two high on x 1 and 3 and on z -1 and 1 rings the single column x 2, z 0, where
        // START at 2.5, 0.5 stands, so no step is open.
        for (int i = 1; i <= 3; i++) {
            for (int y = 64; y <= 65; y++) {
                put(Blocks.STONE, i, y, -1);
                put(Blocks.STONE, i, y, 1);
                put(Blocks.STONE, 1, y, i - 2);
                put(Blocks.STONE, 3, y, i - 2);
            }
        }
        assertEquals(List.of(), route());

        // A strip of fire across the floor: the route stops short of it.
        world = floor();
        // The field now holds a fresh floor without the box, and route() reads the field, so it
        // plans over this new world.
        for (int z = -4; z <= 5; z++) {
            // Fire replaces the floor across its full width at x 4, so no way round exists and the
            // goal cannot be reached.
            put(Blocks.FIRE, 4, 63, z);
        }
        List<LocalDetour.Point> route = route();
        assertFalse(route.isEmpty());
        // Unlike the box, some route comes back; every point keeps x plus 0.325 below 4, the west
        // face of the fire column.
        assertTrue(route.stream().allMatch(point -> point.x() + 0.325 < 4), "a step over the fire: " + route);
    }
}
