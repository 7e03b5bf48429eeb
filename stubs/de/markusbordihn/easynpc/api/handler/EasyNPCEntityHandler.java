// Stand-in for Easy NPC's EasyNPCEntityHandler: only what elsatec_core calls.
package de.markusbordihn.easynpc.api.handler;

import de.markusbordihn.easynpc.entity.easynpc.EasyNPC;
import net.minecraft.world.entity.Mob;

public final class EasyNPCEntityHandler {
    private EasyNPCEntityHandler() {
    }

    /**
     * Removes the NPC from its level; false when it was already gone.
     */
    public static boolean delete(EasyNPC<?> npc) {
        Mob entity = npc.getEntity();
        if (entity.isRemoved()) {
            return false;
        }
        entity.discard();
        return true;
    }
}
