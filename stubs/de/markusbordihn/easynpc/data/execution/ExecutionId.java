// Stand-in for Easy NPC's ExecutionId: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.execution;

import java.util.UUID;
import net.minecraft.world.entity.Mob;

/**
 * What was executed, by whom: here a dialog button of one NPC.
 */
public record ExecutionId(UUID npc, UUID dialog, UUID button) {
    public static ExecutionId dialogButton(Mob npc, UUID dialog, UUID button) {
        return new ExecutionId(npc.getUUID(), dialog, button);
    }
}
