/*
 * Puts colony citizens under player movement orders and keeps them there. order checks the mode
 * and writes mode, owner and anchor into the citizen's registry record. It then pauses the
 * citizen's work and attaches one OrderGoal per citizen, while mode 0 or 3 clears the order
 * instead, with 3 leaving work paused. restore re-attaches the goal when a saved record still
 * holds a mode. The goal runs every tick but acts every 10 ticks, walking toward the owner in mode
 * 1 or the anchor in mode 2, and send forwards its status text to the player.
 */
package com.obtarel.mentorbook;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MovementService {
    /**
     * Keys and goals are both held weakly, so existing returns null once either is gone, and
     * attach then builds a fresh goal.
     */
    private static final Map<AbstractEntityCitizen, WeakReference<OrderGoal>> goals = new WeakHashMap<>();

    public static void clear() { goals.clear(); }

    private static OrderGoal existing(AbstractEntityCitizen citizen) {
        var ref = goals.get(citizen);
        return ref == null ? null : ref.get();
    }

    public static void restore(AbstractEntityCitizen citizen) {
        // Runs only on the server for citizens with data, and only when the record matches this
        // dimension, colony and citizen id and still has a mode.
        if (!(citizen.level() instanceof ServerLevel) || citizen.getCitizenData() == null) return;
        var state = MentorRegistry.find(citizen);
        ICitizenData data = citizen.getCitizenData();
        if (state == null
                || !state.matches(((ServerLevel) citizen.level()).dimension().location().toString(), data.getColony().getID(), data.getId())
                || state.moveMode == 0) return;
        attach(citizen, state);
        data.setPaused(true);
        ((MovementActor) citizen).theronBook$manual(true);
    }

    /**
     * Reuses a live goal so that repeated orders never add a second goal at priority 1.
     */
    private static OrderGoal attach(AbstractEntityCitizen citizen, MentorRecord state) {
        var goal = existing(citizen);
        if (goal == null) {
            goal = new OrderGoal(citizen, state);
            goals.put(citizen, new WeakReference<>(goal));
            citizen.getTasks().addGoal(1, goal);
        }
        return goal;
    }

    public static void order(ServerPlayer player, int entityId, int mode) {
        // Valid modes are 0 to 3, and the id must name a citizen in the player's own level.
        if (mode < 0 || mode > 3 || !(player.serverLevel().getEntity(entityId) instanceof AbstractEntityCitizen citizen)) return;
        var state = MentorRegistry.find(citizen);
        var data = citizen.getCitizenData();
        if (data == null || state == null) return;
        // Mode 0 returns the citizen to its routine, while mode 3 stops it and keeps it paused.
        if (mode == 0 || mode == 3) {
            state.moveMode = 0;
            state.moveOwner = null;
            state.setDirty();
            ((MovementActor) citizen).theronBook$manual(false);
            citizen.getNavigation().stop();
            data.setPaused(mode == 3);
            data.markDirty(0);
            PacketDistributor.sendToPlayer(player, new MovementPayload(0,
                    mode == 3 ? "Work is paused. Choose Resume work when you are ready."
                            : "Returning to the colony routine."));
            return;
        }
        // Captured only on the first order, so switching from 1 to 2 keeps the pause state from
        // before the order rather than the pause the order itself set.
        if (state.moveMode == 0) state.movePreviousPaused = data.isPaused();
        state.moveMode = mode;
        state.moveOwner = player.getUUID();
        // The anchor is the citizen's own block position, packed into a long for mode 2.
        state.moveAnchor = citizen.blockPosition().asLong();
        state.setDirty();
        data.setPaused(true);
        data.markDirty(0);
        citizen.getNavigation().stop();
        var goal = attach(citizen, state);
        // Clears stall and blocked tracking so that a new order starts fresh.
        goal.reset();
        ((MovementActor) citizen).theronBook$manual(true);
        send(player, citizen);
    }

    public static void send(ServerPlayer player, AbstractEntityCitizen citizen) {
        var state = MentorRegistry.find(citizen);
        if (state == null) return;
        var goal = existing(citizen);
        // The text is chosen from the mode first, then replaced by the goal's latest status while
        // an order is active and the goal has reported one.
        String message = state.moveMode == 1 ? "Following at a comfortable distance."
                : state.moveMode == 2 ? "Waiting at the place where you gave the order."
                : citizen.getCitizenData().isPaused() ? "Work is paused."
                : "Following the colony work and rest routine.";
        if (goal != null && state.moveMode != 0 && !goal.status.isEmpty()) message = goal.status;
        PacketDistributor.sendToPlayer(player, new MovementPayload(state.moveMode, message));
    }

    /**
     * Claims both MOVE and LOOK, so lower-priority goals using those flags cannot run alongside
     * it.
     */
    private static final class OrderGoal extends Goal {
        final AbstractEntityCitizen entity;
        final MentorRecord state;
        /**
         * Game-time gates: nextCheck throttles the whole tick, and nextPath throttles path
         * requests.
         */
        long nextCheck;
        long nextPath;
        int stalled;
        Vec3 previous;
        Vec3 lastTarget;
        String status = "";
        boolean blocked;

        OrderGoal(AbstractEntityCitizen entity, MentorRecord state) {
            this.entity = entity;
            this.state = state;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        void reset() { nextCheck = nextPath = 0; stalled = 0; previous = lastTarget = null; status = ""; blocked = false; }

        /**
         * All three must hold, so clearing the manual flag alone ends the goal on its next check.
         */
        @Override
        public boolean canUse() { return state.active && state.moveMode != 0 && ((MovementActor) entity).theronBook$manual(); }

        @Override
        public boolean canContinueToUse() { return canUse(); }

        @Override
        public boolean requiresUpdateEveryTick() { return true; }

        @Override
        public void start() { entity.getNavigation().stop(); reset(); }

        @Override
        public void stop() {
            entity.getNavigation().stop();
            // Clears the manual flag only when the order ended or the record is inactive, so a
            // preempted goal can resume.
            if (state.moveMode == 0 || !state.active) ((MovementActor) entity).theronBook$manual(false);
        }

        @Override
        public void tick() {
            long now = entity.level().getGameTime();
            if (now < nextCheck) return;
            // Each pass runs at most once every 10 ticks.
            nextCheck = now + 10;
            Vec3 target;
            if (state.moveMode == 1) {
                var owner = state.moveOwner == null ? null : entity.getServer().getPlayerList().getPlayer(state.moveOwner);
                // An owner who is offline, dead or in another level ends the follow order and
                // restores the pause state saved before it.
                if (owner == null || !owner.isAlive() || owner.level() != entity.level()) {
                    state.moveMode = 0;
                    state.moveOwner = null;
                    state.setDirty();
                    entity.getCitizenData().setPaused(state.movePreviousPaused);
                    ((MovementActor) entity).theronBook$manual(false);
                    entity.getNavigation().stop();
                    return;
                }
                target = owner.position();
                entity.getLookControl().setLookAt(owner, 20, 20);
            } else {
                target = Vec3.atBottomCenterOf(BlockPos.of(state.moveAnchor));
            }
            double distance = entity.position().distanceToSqr(target);
            // These are squared distances: 7.0 lets a follower stop within about 2.6 blocks, and
            // 1.2 lets a waiter stop within about 1.1 blocks of the anchor centre.
            if (distance <= (state.moveMode == 1 ? 7.0 : 1.2)) {
                entity.getNavigation().stop();
                stalled = 0;
                blocked = false;
                status = state.moveMode == 1 ? "I am right here." : "Staying here.";
                return;
            }
            // 2304 is 48 squared, so targets beyond 48 blocks or in unloaded chunks are not pathed
            // to.
            if (distance > 2304 || !entity.level().hasChunkAt(BlockPos.containing(target))) {
                entity.getNavigation().stop();
                status = "You are too far away. Come closer and I will follow.";
                return;
            }
            // Keep waiting while the target stays near the spot that was found blocked.
            if (blocked && lastTarget != null && lastTarget.distanceToSqr(target) < 4) return;
            // The target has moved at least 2 blocks from the blocked spot, so stall tracking
            // restarts.
            if (blocked) { blocked = false; stalled = 0; previous = null; }
            if (now < nextPath) return;
            // Path requests go out at most every 40 ticks.
            nextPath = now + 40;
            // Moving under 0.3 blocks, since 0.09 is 0.3 squared, counts as a stall. The first
            // request has no previous position, so three stalls mean about 120 ticks without
            // progress.
            if (previous != null && previous.distanceToSqr(entity.position()) < 0.09) stalled++;
            else stalled = 0;
            if (stalled >= 3) {
                entity.getNavigation().stop();
                blocked = true;
                lastTarget = target;
                status = "The route is blocked. Move closer or choose another position.";
                return;
            }
            previous = entity.position();
            lastTarget = target;
            entity.getNavigation().moveTo(target.x, target.y, target.z, 1.0);
            status = state.moveMode == 1 ? "On my way." : "Returning to the waiting place.";
        }
    }
}
