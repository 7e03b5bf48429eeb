// Stand-in for MineColonies's ICitizenSkillHandler: only what elsatec_core calls.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.api.entity.citizen.Skill;

public interface ICitizenSkillHandler {
    int getLevel(Skill skill);
}
