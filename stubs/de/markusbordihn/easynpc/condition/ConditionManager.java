// Stand-in for Easy NPC's ConditionManager: only what elsatec_core calls.
package de.markusbordihn.easynpc.condition;

import de.markusbordihn.easynpc.data.condition.ConditionDataEntry;
import de.markusbordihn.easynpc.data.execution.ExecutionId;
import java.util.Set;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

public final class ConditionManager {
    private ConditionManager() {
    }

    public static boolean evaluateAll(Set<ConditionDataEntry> conditions, ServerPlayer player, ExecutionId id, Mob npc) {
        return conditions.stream().allMatch(condition -> condition.evaluate(player, npc, id));
    }

    public static void recordExecutions(Set<ConditionDataEntry> conditions, ServerPlayer player, ExecutionId id) {
        conditions.forEach(condition -> condition.recordExecution(player, id));
    }
}
