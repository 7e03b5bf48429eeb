// Stand-in for MineColonies's IHappinessModifier: only what elsatec_core calls.
package com.minecolonies.api.entity.citizen.happiness;

import com.minecolonies.api.colony.ICitizenData;

public interface IHappinessModifier {
    double getFactor(ICitizenData citizen);
}
