// Stand-in for Easy NPC's ObjectiveDataCapable: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc.data;

import de.markusbordihn.easynpc.data.objective.ObjectiveType;

public interface ObjectiveDataCapable {
    void removeCustomObjective(ObjectiveType objective);
}
