// Stand-in for Easy NPC's EntityAttributes: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.attribute;

/**
 * An NPC's attribute groups; a new one has none set.
 */
public class EntityAttributes {
    private MovementAttributes movementAttributes;
    private EnvironmentalAttributes environmentalAttributes;

    public MovementAttributes getMovementAttributes() {
        return movementAttributes;
    }

    public void setMovementAttributes(MovementAttributes movementAttributes) {
        this.movementAttributes = movementAttributes;
    }

    public EnvironmentalAttributes getEnvironmentalAttributes() {
        return environmentalAttributes;
    }

    public void setEnvironmentalAttributes(EnvironmentalAttributes environmentalAttributes) {
        this.environmentalAttributes = environmentalAttributes;
    }
}
