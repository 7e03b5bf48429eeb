// Stand-in for MineColonies's IPermissions: only what elsatec_core calls.
package com.minecolonies.api.colony.permissions;

import net.minecraft.world.entity.player.Player;

public interface IPermissions {
    boolean hasPermission(Player player, Action action);
}
