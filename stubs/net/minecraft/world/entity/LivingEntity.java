// Stand-in for Minecraft's LivingEntity: only what elsatec_core calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public int hurtTime;
    private float health = 20.0F;
    protected boolean jumping;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isSleeping() {
        return false;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /**
     * The swing is an animation only.
     */
    public void swing(InteractionHand hand) {
    }

    /**
     * No block in the stand-in's levels blocks sight.
     */
    public boolean hasLineOfSight(Entity other) {
        return other.level() == level();
    }
}
