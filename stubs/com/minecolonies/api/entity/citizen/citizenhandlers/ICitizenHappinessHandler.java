// Stand-in for MineColonies's ICitizenHappinessHandler: only what elsatec_core calls.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.api.entity.citizen.happiness.IHappinessModifier;

import java.util.List;

/**
 * The happiness modifiers of a citizen, by name.
 */
public interface ICitizenHappinessHandler {
    List<String> getModifiers();

    IHappinessModifier getModifier(String name);
}
