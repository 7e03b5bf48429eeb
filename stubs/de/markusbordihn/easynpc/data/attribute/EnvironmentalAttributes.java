// Stand-in for Easy NPC's EnvironmentalAttributes: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.attribute;

public record EnvironmentalAttributes(boolean canBreatheUnderwater, boolean canFloat) {
    public EnvironmentalAttributes() {
        this(false, false);
    }

    public EnvironmentalAttributes withCanBreathUnderwater(boolean canBreatheUnderwater) {
        return new EnvironmentalAttributes(canBreatheUnderwater, canFloat);
    }

    public EnvironmentalAttributes withCanFloat(boolean canFloat) {
        return new EnvironmentalAttributes(canBreatheUnderwater, canFloat);
    }
}
