// Stand-in for Easy NPC's DialogDataCapable: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc.data;

import de.markusbordihn.easynpc.data.dialog.DialogDataSet;

public interface DialogDataCapable<E> {
    DialogDataSet getDialogDataSet();

    void setDialogDataSet(DialogDataSet dialogDataSet);
}
