// Stand-in for Minecraft's Player: only what elsatec_core calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * A stand-in player plays in survival mode.
     */
    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }
}
