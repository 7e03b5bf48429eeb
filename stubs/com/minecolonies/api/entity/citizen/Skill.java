// Stand-in for MineColonies's Skill: only what elsatec_core calls.
package com.minecolonies.api.entity.citizen;

/**
 * A citizen's skills; training one helps its complimentary skill and sets back its adverse one.
 * The stand-in pairs them in order: each helps the next and sets back the one before.
 */
public enum Skill {
    Athletics, Dexterity, Strength, Agility, Stamina, Mana, Adaptability, Focus, Creativity, Knowledge, Intelligence;

    public Skill getComplimentary() {
        return values()[(ordinal() + 1) % values().length];
    }

    public Skill getAdverse() {
        return values()[(ordinal() + values().length - 1) % values().length];
    }
}
