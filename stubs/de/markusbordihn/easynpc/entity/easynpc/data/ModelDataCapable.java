// Stand-in for Easy NPC's ModelDataCapable: only what elsatec_core calls.
package de.markusbordihn.easynpc.entity.easynpc.data;

import de.markusbordihn.easynpc.data.model.ModelPose;

public interface ModelDataCapable<E> {
    ModelPose getModelPose();

    String getModelPoseName();
}
