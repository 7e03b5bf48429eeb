// Stand-in for Minecraft's LivingEntity: only what elsatec_core calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private BlockPos sleepingPos;
    private final float maxHealth = 20.0F;
    private float health = maxHealth;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }
}
