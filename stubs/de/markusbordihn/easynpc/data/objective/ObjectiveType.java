// Stand-in for Easy NPC's ObjectiveType: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.objective;

public enum ObjectiveType {
    FOLLOW_OWNER,
    FOLLOW_PLAYER,
    FOLLOW_ENTITY,
    RANDOM_STROLL
}
