// Stand-in for Minecraft's LivingEntity: only what elsatec_core calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public int hurtTime;
    private BlockPos sleepingPos;
    /**
     * Fixed at 20, unlike Minecraft, which reads the max health attribute.
     */
    private final float maxHealth = 20.0F;
    private float health = maxHealth;
    private final AttributeMap attributes = new AttributeMap();
    protected boolean jumping;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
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

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public void startSleeping(BlockPos pos) {
        // Only records the bed position, unlike Minecraft, which also changes pose and position.
        sleepingPos = pos;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isSleeping() {
        return sleepingPos != null;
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
