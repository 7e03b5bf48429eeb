// Stand-in for Minecraft's AbstractContainerMenu: only what elsatec_core calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ContainerData> data = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    /**
     * A menu built with a null type returns null in this stub, while the game throws
     * UnsupportedOperationException.
     */
    public MenuType<?> getType() {
        return menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected static void checkContainerDataCount(ContainerData data, int minCount) {
        if (data.getCount() < minCount) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + minCount);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /**
     * The data is only stored: neither broadcast method sends it, while the game also syncs data
     * slots to the client.
     */
    protected void addDataSlots(ContainerData data) {
        this.data.add(data);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /**
     * This stub does nothing here, while the game's menu broadcasts its changes.
     */
    public void slotsChanged(Container container) {
    }

    /**
     * Hands the synchronizer each slot whose stack differs from what it was last sent.
     */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (i >= lastSlots.size() || !ItemStack.isSameItemSameComponents(lastSlots.get(i), stack)
                    || lastSlots.get(i).getCount() != stack.getCount()) {
                remember(i, stack);
                if (synchronizer != null) {
                    synchronizer.sendSlotChange(this, i, stack.copy());
                }
            }
        }
    }

    /**
     * Hands the synchronizer every slot's stack, changed or not.
     */
    public void broadcastFullState() {
        NonNullList<ItemStack> items = NonNullList.create();
        for (int i = 0; i < slots.size(); i++) {
            remember(i, slots.get(i).getItem());
            items.add(slots.get(i).getItem().copy());
        }
        if (synchronizer != null) {
            synchronizer.sendInitialData(this, items);
        }
    }

    private void remember(int index, ItemStack stack) {
        while (lastSlots.size() <= index) {
            lastSlots.add(ItemStack.EMPTY);
        }
        lastSlots.set(index, stack.copy());
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Fills matching stacks in [start, end) first, then empty slots that accept the stack; true
     * when any of it moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                ItemStack present = slot.getItem();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !present.isEmpty() && stack.isStackable() && ItemStack.isSameItemSameComponents(stack, present)
                        && present.getCount() < limit) {
                    int taken = Math.min(stack.getCount(), limit - present.getCount());
                    present.grow(taken);
                    stack.shrink(taken);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && present.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), limit)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
