/*
 * Detects when a mob whose record id is "cogsworth" stalls during navigation and takes over its
 * movement with a short local detour. On each post server tick, tick installs an EscapeGoal at
 * priority 0 the first time it sees the mob and feeds the mob's position to a LocalDetour.Watch.
 * Once the watch reports a stall and the retry wait is over, it marks the shared State active,
 * with the navigation target as the goal. EscapeGoal plans a route with LocalDetour.find over a
 * WalkingGround and steps along it with the move control. finish ends each detour: it stops
 * motion, sets a 40-tick retry wait and resets the watch.
 */
package com.obtarel.mentorbook;

import com.obtarel.mentorbook.mixin.CogsworthMobAccess;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class MentorUnstuck {
    /**
     * Per-mob detour state, weak-keyed and emptied when the server stops.
     */
    private static final Map<Mob, State> STATES = new WeakHashMap<>();
    /** Ahead of every other goal, so a running detour holds the mob's movement. */
    private static final int ESCAPE_PRIORITY = 0;
    /** A detour covers at most 5 blocks; it is given 5 seconds in all. */
    private static final long DETOUR_TICKS = 100L;

    /**
     * Always false on the client; true only while a detour is active.
     */
    public static boolean recovering(Mob mob) {
        if (mob.level().isClientSide) return false;
        State state = STATES.get(mob);
        return state != null && state.active;
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        for (Mob mob : MentorRegistry.loaded()) {
            if (!(mob.level() instanceof ServerLevel level)) continue;
            long tick = level.getGameTime();
            State state = STATES.get(mob);
            // A mob that becomes ineligible ends any running detour at once.
            if (!eligible(mob)) {
                if (state != null && state.active) finish(mob, state, tick);
                continue;
            }
            // On first sight any earlier EscapeGoal is removed, so the mob carries only one, and
            // the watch starts from the current position.
            if (state == null) {
                state = new State();
                STATES.put(mob, state);
                GoalSelector goals = ((CogsworthMobAccess) mob).echoes$goals();
                goals.getAvailableGoals().removeIf(MentorUnstuck::isEscape);
                goals.addGoal(ESCAPE_PRIORITY, new EscapeGoal(mob, state));
                state.watch.reset(point(mob), tick);
            }
            // While a detour runs, the watch is not fed.
            if (state.active) continue;
            // The watch follows the mob every tick; a detour starts only once the retry wait is over.
            BlockPos target = mob.getNavigation().getTargetPos();
            // The third argument tells the watch whether navigation is still working toward a
            // target.
            if (!state.watch.stalled(point(mob), tick, mob.getNavigation().isInProgress() && target != null)
                || tick < state.retry) continue;
            // Aims at the centre of the target block, at its floor height.
            state.goal = new LocalDetour.Point(target.getX() + .5, target.getY(), target.getZ() + .5);
            state.active = true;
            // The route is planned by the goal on its next tick, which also sets its step timer.
            state.route = List.of();
            // Setting calmUntil to now lets the goal plan on its first tick.
            state.calmUntil = tick;
            state.deadline = tick + DETOUR_TICKS;
        }
    }

    private static LocalDetour.Point point(Mob mob) {
        return new LocalDetour.Point(mob.getX(), mob.getY(), mob.getZ());
    }

    /**
     * Also backs EscapeGoal.canUse, so the goal stops as soon as any of these conditions changes.
     */
    private static boolean eligible(Mob mob) {
        MentorRecord record = MentorRegistry.find(mob);
        return record != null && "cogsworth".equals(record.npcId) && !record.pending() && mob.isAlive() &&
            !mob.isNoAi() && !mob.isPassenger() && !mob.isSleeping() && !mob.isInWaterOrBubble() &&
            !mob.isOnFire() && mob.getTarget() == null && mob.hurtTime == 0 && !MentorLegacy.busy(mob);
    }

    private static void finish(Mob mob, State state, long tick) {
        // A zero-speed wanted position at the mob's own spot halts the move control after
        // navigation stops.
        mob.getNavigation().stop();
        mob.getMoveControl().setWantedPosition(mob.getX(), mob.getY(), mob.getZ(), 0);
        state.active = false;
        state.route = List.of();
        // Wait before another detour may start.
        state.retry = tick + 40L;
        // Resetting the watch makes stall time count afresh from here.
        state.watch.reset(point(mob), tick);
    }

    /**
     * Matches goals of this class so older copies can be removed before a new one is added.
     */
    private static boolean isEscape(WrappedGoal goal) { return goal.getGoal() instanceof EscapeGoal; }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        STATES.clear();
    }

    /**
     * Shared by tick and EscapeGoal: route and index follow the waypoints, stepAnchor and lastStep
     * track progress, and retry, deadline and calmUntil are game-tick deadlines.
     */
    private static final class State {
        final LocalDetour.Watch watch = new LocalDetour.Watch();
        boolean active;
        LocalDetour.Point goal;
        List<LocalDetour.Point> route = List.of();
        LocalDetour.Point stepAnchor;
        long retry;
        long deadline;
        long lastStep;
        long calmUntil;
        int index;

        int mode;
    }

    private static final class EscapeGoal extends Goal {
        private final Mob mob;
        private final State state;

        EscapeGoal(Mob mob, State state) {
            this.mob = mob;
            this.state = state;
            // Claiming MOVE and JUMP blocks lower-priority goals that use them while the detour
            // runs.
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        }

        /**
         * Uses the same test as canContinueToUse, so the goal ends once finish clears active.
         */
        @Override public boolean canUse() { return state.active && eligible(mob); }
        @Override public boolean canContinueToUse() { return canUse(); }
        @Override public boolean requiresUpdateEveryTick() { return true; }

        /**
         * Stopping navigation keeps path following from competing with the detour.
         */
        @Override public void start() { mob.getNavigation().stop(); }

        /**
         * Finishes only if still active, so a detour already ended by finish is not ended twice.
         */
        @Override public void stop() { if (state.active) finish(mob, state, mob.level().getGameTime()); }

        @Override public void tick() {
            long tick = mob.level().getGameTime();
            mob.getNavigation().stop();
            mob.setJumping(false);
            // After 100 ticks the detour ends whatever its progress.
            if (tick >= state.deadline) { finish(mob, state, tick); return; }
            boolean settled = mob.onGround();
            // While airborne or in a calm wait, the mob is held in place.
            if (!settled || tick < state.calmUntil) { hold(); return; }

            // An empty route means replan; if none is found, the mob waits 80 ticks and tries
            // again within the deadline.
            if (state.route.isEmpty()) {
                WalkingGround ground = new WalkingGround(mob);
                state.route = LocalDetour.find(point(mob), state.goal, ground);
                state.index = 0;
                state.lastStep = tick;
                state.stepAnchor = point(mob);
                if (state.route.isEmpty()) { state.calmUntil = tick + 80L; hold(); return; }
            }
            LocalDetour.Point current = state.route.get(state.index);
            // A waypoint counts as reached within 0.17 horizontally and 0.65 vertically; reaching
            // the last one ends the detour.
            if (point(mob).horizontal(current) < .17 && Math.abs(mob.getY() - current.y()) < .65) {
                state.index++;
                if (state.index >= state.route.size()) { finish(mob, state, tick); return; }
                current = state.route.get(state.index);
            }
            // Moving more than 0.15 blocks from the anchor counts as progress.
            if (point(mob).horizontal(state.stepAnchor) > .15) {
                state.lastStep = tick;
                state.stepAnchor = point(mob);
            }
            // With no progress for over 30 ticks the route is dropped, and the mob replans after
            // 20 ticks.
            if (tick - state.lastStep > 30L) { state.route = List.of(); state.calmUntil = tick + 20L; hold(); return; }
            // The edge is checked again each tick from the current position, so a newly blocked
            // step triggers a replan.
            if (!new WalkingGround(mob).edge(point(mob), current)) {
                state.route = List.of();
                state.calmUntil = tick + 20L;
                hold();
                return;
            }
            mob.getLookControl().setLookAt(current.x(), mob.getEyeY(), current.z(), 20f, 20f);
            // The last argument is the speed modifier for the move control.
            mob.getMoveControl().setWantedPosition(current.x(), current.y(), current.z(), .68);
        }

        private void hold() { mob.getMoveControl().setWantedPosition(mob.getX(), mob.getY(), mob.getZ(), 0); }
    }

    /** Ground model built from the mob's bounding box, block collisions and hazardous blocks. */
    public static final class WalkingGround implements LocalDetour.Ground {
        private final Mob mob;
        private final ServerLevel level;
        /**
         * Half the box width plus a 0.025 margin; a 0.6-wide mob gives 0.325.
         */
        private final double half;
        private final double height;

        public WalkingGround(Mob mob) {
            this.mob = mob;
            level = (ServerLevel) mob.level();
            half = mob.getBbWidth() / 2 + .025;
            height = mob.getBbHeight();
        }

        /**
         * Returns the point on the highest collision top between 1.0 below and 0.6 above nearestY
         * that overlaps a 0.3-wide column at x,z. It returns null if the chunk is unloaded, the
         * point is outside the border, no such top exists, or the body does not fit. Example: with
         * nearestY 64, a slab top at 64.5 gives 64.5, and only a top at 62.9 gives null.
         */
        @Override public LocalDetour.Point stand(double x, double z, double nearestY) {
            if (!level.hasChunkAt(BlockPos.containing(x, nearestY, z)) ||
                !level.getWorldBorder().isWithinBounds(BlockPos.containing(x, nearestY, z))) return null;
            // The query box reaches slightly below the accepted range so surfaces at the limit are
            // included.
            AABB support = new AABB(x - half, nearestY - 1.05, z - half, x + half, nearestY + .6, z + half);
            double floorY = Double.NEGATIVE_INFINITY;
            for (VoxelShape collision : level.getBlockCollisions(mob, support)) {
                for (AABB box : collision.toAabbs()) {
                    // Highest surface under the feet, from one block down to 0.6 up.
                    if (box.maxY <= nearestY + .6 && box.maxY >= nearestY - 1.0 &&
                        box.minX < x + .15 && box.maxX > x - .15 && box.minZ < z + .15 && box.maxZ > z - .15)
                        floorY = Math.max(floorY, box.maxY);
                }
            }
            if (!Double.isFinite(floorY)) return null;
            LocalDetour.Point point = new LocalDetour.Point(x, floorY, z);
            return clear(point) ? point : null;
        }

        private boolean clear(LocalDetour.Point point) {
            // The body starts 0.015 above the floor so the floor itself does not count as a
            // collision.
            AABB body = new AABB(point.x() - half, point.y() + .015, point.z() - half,
                point.x() + half, point.y() + height, point.z() + half);
            // The block scan starts 0.05 below the feet, so a hazard underfoot such as magma
            // rejects the spot.
            for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(body.minX, point.y() - .05, body.minZ),
                BlockPos.containing(body.maxX, body.maxY, body.maxZ))) {
                // Unloaded or out-of-bounds blocks reject the spot, as do fluids and the listed
                // hazards.
                if (!level.hasChunkAt(pos) || !level.isInWorldBounds(pos)) return false;
                BlockState state = level.getBlockState(pos);
                if (!state.getFluidState().isEmpty() || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) ||
                    state.is(Blocks.CACTUS) || state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.POWDER_SNOW) ||
                    state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE)) return false;
            }
            return level.noCollision(mob, body);
        }

        @Override public boolean edge(LocalDetour.Point from, LocalDetour.Point to) {
            // Allows a step up of at most 0.6 and a drop of at most 1.
            if (to.y() - from.y() > .6 || from.y() - to.y() > 1) return false;
            // Sample the segment every 0.2 blocks so short obstacles between route points are caught.
            int steps = Math.max(1, (int)Math.ceil(from.horizontal(to) / .2));
            for (int i = 1; i <= steps; i++) {
                double t = i / (double)steps;
                // Each sample searches around the starting height, so the ground must stay within
                // stand's window of from.y along the whole segment.
                LocalDetour.Point x = stand(from.x() + (to.x() - from.x()) * t,
                    from.z() + (to.z() - from.z()) * t, from.y());
                if (x == null || !clear(x)) return false;
            }
            return true;
        }

    }
}
