// Stand-in for Easy NPC's ActionDataSet: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.action;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions in the order they were added.
 */
public class ActionDataSet {
    private final List<ActionDataEntry> entries = new ArrayList<>();

    public void add(ActionDataEntry entry) {
        entries.add(entry);
    }

    public List<ActionDataEntry> getOrderedEntries() {
        return List.copyOf(entries);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
