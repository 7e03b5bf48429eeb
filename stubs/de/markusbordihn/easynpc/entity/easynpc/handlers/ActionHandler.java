// Stand-in for Easy NPC's ActionHandler: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc.handlers;

import de.markusbordihn.easynpc.data.action.ActionContext;
import de.markusbordihn.easynpc.data.action.ActionDataSet;
import net.minecraft.server.level.ServerPlayer;

public interface ActionHandler {
    void executeActions(ActionDataSet actions, ServerPlayer player);

    void executeActions(ActionDataSet actions, ActionContext context);
}
