/*
 * Finds a short walkable detour near a start point and detects when a mover stops making progress.
 * find does a breadth-first search over half-block grid steps, asking the Ground for a standing
 * point at each cell and whether the step to it is walkable, then turns the best-scoring cell's
 * parent chain into a path. Watch keeps an anchor between calls, so stalled is meant to be called
 * repeatedly.
 */
package com.obtarel.mentorbook;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class LocalDetour {
    public record Point(double x, double y, double z) {
        public double horizontal(Point point) {
            return Math.hypot(x - point.x, z - point.z);
        }
    }

    public interface Ground {
        Point stand(double x, double z, double hint);

        boolean edge(Point from, Point to);
    }

    /**
     * x and z are half-block offsets from the start, cost is the step count from the origin, and
     * parent links back for rebuilding the path.
     */
    private record Cell(int x, int z, Point point, Cell parent, int cost) {}

    public static List<Point> find(Point start, Point goal, Ground ground) {
        ArrayDeque<Cell> queue = new ArrayDeque<>();
        HashSet<Long> seen = new HashSet<>();
        Cell origin = new Cell(0, 0, start, null, 0);
        Cell best = null;
        double bestScore = Double.MAX_VALUE;
        queue.add(origin);
        seen.add(key(0, 0));
        while (!queue.isEmpty()) {
            Cell current = queue.removeFirst();
            // Only cells at least 1.25 blocks from the start count; closer to the goal and fewer steps score better.
            if (current.point.horizontal(start) >= 1.25) {
                double score = current.point.horizontal(goal) + current.cost * 0.045;
                if (score < bestScore) {
                    bestScore = score;
                    best = current;
                }
            }
            for (int[] direction : new int[][]{{1, 0}, {0, 1}, {-1, 0}, {0, -1}}) {
                int x = current.x + direction[0];
                int z = current.z + direction[1];
                long id = key(x, z);
                // Offsets are capped at 10 steps, so the search covers at most five blocks each
                // way; a cell is marked seen only once accepted, so a cell rejected from one
                // neighbour can still be reached from another.
                if (Math.abs(x) > 10 || Math.abs(z) > 10 || seen.contains(id)) {
                    continue;
                }
                // The previous point's height is the hint; for example offset (3, 0) asks for a
                // point 1.5 blocks from the start along x.
                Point next = ground.stand(start.x + x * 0.5, start.z + z * 0.5, current.point.y);
                if (next == null || !ground.edge(current.point, next)) {
                    continue;
                }
                seen.add(id);
                queue.addLast(new Cell(x, z, next, current, current.cost + 1));
            }
        }
        if (best == null) {
            return List.of();
        }
        ArrayList<Point> path = new ArrayList<>();
        // The origin has no parent, so it is left out and the path begins at the first step;
        // reversing then orders it from start to best cell.
        while (best.parent != null) {
            path.add(best.point);
            best = best.parent;
        }
        Collections.reverse(path);
        return List.copyOf(path);
    }

    // Packs the grid offsets into one long: x in the high 32 bits, z in the low 32 bits.
    private static long key(int x, int z) {
        // Masking z stops a negative value from sign-extending over the x bits, so (0, -1) and
        // (-1, -1) give different keys.
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    public static final class Watch {
        private Point anchor;
        private long progress;

        public void reset(Point point, long now) {
            anchor = point;
            progress = now;
        }

        // Stalled once the mover has stayed within 0.28 blocks of the anchor for 40 ticks while moving.
        public boolean stalled(Point point, long now, boolean moving) {
            // A missing anchor, an idle mover or a drift past 0.28 blocks re-anchors at the
            // current point and restarts the tick count.
            if (anchor == null || !moving || anchor.horizontal(point) > 0.28) {
                reset(point, now);
                return false;
            }
            return now - progress >= 40;
        }
    }
}
