// Stand-in for Easy NPC's ModelPose: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.model;

public enum ModelPose {
    DEFAULT,
    CUSTOM
}
