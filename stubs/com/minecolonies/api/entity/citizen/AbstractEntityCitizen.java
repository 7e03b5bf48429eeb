// Stand-in for MineColonies's AbstractEntityCitizen: only what elsatec_core calls.
package com.minecolonies.api.entity.citizen;

import com.minecolonies.api.colony.ICitizenData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

public abstract class AbstractEntityCitizen extends Mob {
    protected AbstractEntityCitizen(EntityType<? extends AbstractEntityCitizen> type, Level level) {
        super(type, level);
    }

    public abstract ICitizenData getCitizenData();

    public GoalSelector getTasks() {
        return goalSelector;
    }
}
