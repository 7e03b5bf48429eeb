// Stand-in for Minecraft's ChestMenu: only what elsatec_core calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Rows of nine slots over a container, then the player's inventory.
 */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerSlots;

    public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
        // This stub passes no menu type, so getType returns null, unlike the game's three-row
        // generic chest type.
        super(null, containerId);
        checkContainerSize(container, rows * 9);
        this.container = container;
        this.containerSlots = rows * 9;
        for (int slot = 0; slot < rows * 9; slot++) {
            addSlot(new Slot(container, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
        // Slots 0-35 are added in inventory order, so the hotbar comes first, while the game adds
        // the main rows before the hotbar.
        for (int slot = 0; slot < 36; slot++) {
            addSlot(new Slot(inventory, slot, 8 + slot % 9 * 18, 140 + slot / 9 * 18));
        }
    }

    public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(containerId, inventory, container, 3);
    }

    /**
     * A chest stack goes to the player's inventory, a player's stack into the chest.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack original = stack.copy();
        boolean moved = index < containerSlots ? moveItemStackTo(stack, containerSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, containerSlots, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
