// Stand-in for Minecraft's GoalSelector: only what elsatec_core calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The mob's goals by priority (lower runs first). Each tick, as the host's AI step runs it: goals
 * that can no longer continue stop, goals that can be used start when no goal of the same or a
 * lower priority number holds one of their flags (a higher one is stopped), and running goals
 * tick.
 */
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    public void tick() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning() && !goal.getGoal().canContinueToUse()) {
                goal.stop();
            }
        }
        lockedFlags.values().removeIf(goal -> !goal.isRunning());
        for (WrappedGoal goal : availableGoals) {
            if (!goal.isRunning() && replaceable(goal) && goal.getGoal().canUse()) {
                for (Goal.Flag flag : goal.getGoal().getFlags()) {
                    WrappedGoal held = lockedFlags.put(flag, goal);
                    if (held != null && held.isRunning()) {
                        held.stop();
                    }
                }
                goal.start();
            }
        }
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning()) {
                goal.getGoal().tick();
            }
        }
    }

    private boolean replaceable(WrappedGoal goal) {
        return goal.getGoal().getFlags().stream()
                .allMatch(flag -> !lockedFlags.containsKey(flag) || goal.getPriority() < lockedFlags.get(flag).getPriority());
    }
}
