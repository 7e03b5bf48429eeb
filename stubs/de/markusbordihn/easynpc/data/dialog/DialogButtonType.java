// Stand-in for Easy NPC's DialogButtonType: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.dialog;

public enum DialogButtonType {
    ACTION
}
