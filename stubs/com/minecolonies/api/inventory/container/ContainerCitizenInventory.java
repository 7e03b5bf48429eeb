// Stand-in for MineColonies's ContainerCitizenInventory: only what elsatec_core calls.
package com.minecolonies.api.inventory.container;

import com.minecolonies.api.colony.ICitizen;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * A citizen's inventory beside the player's, as the client opens it; the slots are the host's.
 */
public class ContainerCitizenInventory extends AbstractContainerMenu {
    private final ICitizen citizen;

    public ContainerCitizenInventory(MenuType<?> type, int windowId, ICitizen citizen) {
        super(type, windowId);
        this.citizen = citizen;
    }

    public ICitizen getCitizenData() {
        return citizen;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
