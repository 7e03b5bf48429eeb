// Stand-in for Easy NPC's ActionContext: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.action;

import net.minecraft.server.level.ServerPlayer;

public record ActionContext(ServerPlayer player) {
    public static ActionContext of(ServerPlayer player) {
        return new ActionContext(player);
    }
}
