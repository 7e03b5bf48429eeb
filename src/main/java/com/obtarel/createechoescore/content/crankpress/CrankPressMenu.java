package com.obtarel.createechoescore.content.crankpress;

import com.obtarel.createechoescore.registry.CreateEchoesContent;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Menu of the crank press: slot 0 input, slot 1 output, then the player's inventory. The four
 * data values follow CrankPressBlockEntity's DATA_* indexes.
 */
public class CrankPressMenu extends AbstractContainerMenu {
    private static final int PLAYER_SLOTS_START = CrankPressBlockEntity.SLOT_COUNT;
    /**
     * Exclusive end: 27 main inventory slots plus 9 hotbar slots follow the press slots in menu
     * order.
     */
    private static final int PLAYER_SLOTS_END = PLAYER_SLOTS_START + 36;

    private final Container container;
    private final ContainerData data;

    /**
     * Client side: the server's contents and data arrive through slot and data syncing.
     */
    public CrankPressMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // The buffer is not read; the blank container and data match the server's sizes, so the
        // size checks below pass.
        this(containerId, inventory, new SimpleContainer(CrankPressBlockEntity.SLOT_COUNT),
                new SimpleContainerData(CrankPressBlockEntity.DATA_COUNT));
    }

    public CrankPressMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(CreateEchoesContent.CRANK_PRESS_MENU.get(), containerId);
        // These checks reject a container or data source smaller than the block entity's counts
        // before any slot is added.
        checkContainerSize(container, CrankPressBlockEntity.SLOT_COUNT);
        checkContainerDataCount(data, CrankPressBlockEntity.DATA_COUNT);
        this.container = container;
        this.data = data;

        addSlot(new Slot(container, CrankPressBlockEntity.INPUT_SLOT, 44, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // This limits placement through the menu to iron ingots; `quickMoveStack` applies
                // the same rule for shift-clicks.
                return stack.is(Items.IRON_INGOT);
            }
        });
        addSlot(new Slot(container, CrankPressBlockEntity.OUTPUT_SLOT, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        // Inventory label at y 72: three rows from y 84, the hotbar at y 142.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indexes 9 to 35 fill the grid; for example, row 1, column 2 is index
                // 20 at x 44, y 102.
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
        // Registers the four values so their changes are sent to the client copy.
        addDataSlots(data);
    }

    public int getStatus() {
        return data.get(CrankPressBlockEntity.DATA_STATUS);
    }

    public String getStatusTranslationKey() {
        return switch (getStatus()) {
            case CrankPressBlockEntity.STATUS_OUTPUT_BLOCKED -> "container.elsatec_core.crank_press.status.output_blocked";
            case CrankPressBlockEntity.STATUS_NEEDS_CRANK -> "container.elsatec_core.crank_press.status.needs_crank";
            case CrankPressBlockEntity.STATUS_RUNNING -> "container.elsatec_core.crank_press.status.running";
            // Any other value, including the 0 of data that has not synced yet, shows as needing
            // material.
            default -> "container.elsatec_core.crank_press.status.needs_material";
        };
    }

    public int getProgress() {
        return data.get(CrankPressBlockEntity.DATA_PROGRESS);
    }

    public boolean isRunning() {
        return data.get(CrankPressBlockEntity.DATA_RUNNING) != 0;
    }

    public int getProgressPixels(int width) {
        int max = data.get(CrankPressBlockEntity.DATA_MAX_PROGRESS);
        // Integer math rounds down: progress 30 of max 120 at width 24 gives 6 pixels; a max of 0
        // or below gives 0 instead of dividing by zero.
        return max <= 0 ? 0 : getProgress() * width / max;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < PLAYER_SLOTS_START) {
            // Input or output back to the player.
            if (!moveItemStackTo(stack, PLAYER_SLOTS_START, PLAYER_SLOTS_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!stack.is(Items.IRON_INGOT)
                || !moveItemStackTo(stack, CrankPressBlockEntity.INPUT_SLOT, CrankPressBlockEntity.INPUT_SLOT + 1, false)) {
            // Returning EMPTY tells the caller nothing moved, which stops a repeated shift-click;
            // items other than iron ingots, or a full input slot, end here.
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // A copy of the stack as it was before the move, which differs from EMPTY when something
        // moved.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
