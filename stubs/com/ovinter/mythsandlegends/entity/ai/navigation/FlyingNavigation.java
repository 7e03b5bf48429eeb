// Stand-in for Myths and Legends' FlyingNavigation: only what elsatec_core calls.
package com.ovinter.mythsandlegends.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.level.Level;

public class FlyingNavigation extends FlyingPathNavigation {
    public FlyingNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
