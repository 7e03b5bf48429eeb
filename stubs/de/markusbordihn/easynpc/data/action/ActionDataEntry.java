// Stand-in for Easy NPC's ActionDataEntry: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.action;

public record ActionDataEntry(ActionDataType actionDataType, String command) {
    public ActionDataEntry(ActionDataType actionDataType) {
        this(actionDataType, "");
    }
}
