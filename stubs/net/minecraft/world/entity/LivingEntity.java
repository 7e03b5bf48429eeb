// Stand-in for Minecraft's LivingEntity: only what elsatec_core calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }
}
