// Stand-in for Easy NPC's MovementAttributes: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.attribute;

public record MovementAttributes(boolean canOpenDoor, boolean canCloseDoor, boolean canPassDoor, boolean canUseNetherPortal) {
}
