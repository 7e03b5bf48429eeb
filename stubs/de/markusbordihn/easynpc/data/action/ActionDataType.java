// Stand-in for Easy NPC's ActionDataType: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.action;

public enum ActionDataType {
    COMMAND,
    OPEN_NAMED_DIALOG,
    OPEN_TRADING_SCREEN,
    CLOSE_DIALOG
}
