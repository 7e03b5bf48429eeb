// Stand-in for Easy NPC's DialogButtonEntry: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.dialog;

import de.markusbordihn.easynpc.data.action.ActionDataSet;
import de.markusbordihn.easynpc.data.condition.ConditionDataEntry;
import java.util.Set;
import java.util.UUID;

public record DialogButtonEntry(UUID id, String name, String label, DialogButtonType type, ActionDataSet actionDataSet,
        Set<ConditionDataEntry> conditions) {
    public DialogButtonEntry(String name, String label, DialogButtonType type, ActionDataSet actionDataSet) {
        this(UUID.randomUUID(), name, label, type, actionDataSet, Set.of());
    }

    public boolean hasConditions() {
        return !conditions.isEmpty();
    }
}
