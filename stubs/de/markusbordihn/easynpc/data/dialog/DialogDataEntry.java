// Stand-in for Easy NPC's DialogDataEntry: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.dialog;

import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public interface DialogDataEntry {
    UUID getId();

    String getLabel();

    List<DialogButtonEntry> getDialogButtons();

    DialogButtonEntry getDialogButton(String label);

    DialogButtonEntry getDialogButton(UUID id);

    default boolean hasDialogButton(String label) {
        return getDialogButton(label) != null;
    }

    void setDialogButton(DialogButtonEntry button);

    CompoundTag createTag();
}
