// Stand-in for Easy NPC's ConditionDataEntry: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.condition;

import de.markusbordihn.easynpc.data.execution.ExecutionId;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

public interface ConditionDataEntry {
    boolean evaluate(ServerPlayer player, Mob npc, ExecutionId id);

    void recordExecution(ServerPlayer player, ExecutionId id);
}
