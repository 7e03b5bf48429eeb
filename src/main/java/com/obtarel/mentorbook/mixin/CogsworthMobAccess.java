/*
 * Mixin accessor: casting a Mob to this interface returns its goalSelector field, the GoalSelector
 * that holds the mob's AI goals.
 */
package com.obtarel.mentorbook.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = Mob.class, remap = false)
public interface CogsworthMobAccess {
    @Accessor("goalSelector")
    GoalSelector echoes$goals();
}
