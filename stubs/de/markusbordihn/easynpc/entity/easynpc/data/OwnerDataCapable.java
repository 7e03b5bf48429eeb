// Stand-in for Easy NPC's OwnerDataCapable: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc.data;

import net.minecraft.world.entity.player.Player;

public interface OwnerDataCapable {
    boolean hasNPCOwner();

    boolean isNPCOwner(Player player);
}
