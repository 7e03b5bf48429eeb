// Stand-in for Easy NPC's DialogDataSet: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.dialog;

import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

public interface DialogDataSet {
    DialogDataEntry getDialog(String label);

    default boolean hasDialog(String label) {
        return getDialog(label) != null;
    }

    DialogDataEntry getNextAvailableDialog(ServerPlayer player, Mob npc);

    boolean canOpenDialog(UUID dialog, ServerPlayer player, Mob npc);

    void recordDialogExecution(DialogDataEntry dialog, ServerPlayer player, Mob npc);
}
