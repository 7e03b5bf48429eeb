// Stand-in for MineColonies's InventoryCitizen: only what elsatec_core calls.
package com.minecolonies.api.inventory;

import java.util.Arrays;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * A citizen's 27 item slots, saved as an Items list of slot-numbered stacks.
 */
public class InventoryCitizen implements IItemHandler {
    private final ItemStack[] slots = new ItemStack[27];

    /**
     * The name and localized arguments are ignored here, so the stub has no title, while
     * MineColonies keeps them as the inventory's display name.
     */
    public InventoryCitizen(String name, boolean localized) {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return slots.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return slots[slot];
    }

    /**
     * Fills the slot with as much of the stack as fits and returns the rest.
     */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack held = slots[slot];
        if (stack.isEmpty() || !held.isEmpty() && !ItemStack.isSameItemSameComponents(held, stack)) {
            return stack;
        }
        int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - held.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            slots[slot] = stack.copyWithCount(held.getCount() + moved);
        }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    public void write(HolderLookup.Provider provider, CompoundTag tag) {
        ListTag items = new ListTag();
        for (int slot = 0; slot < slots.length; slot++) {
            if (!slots[slot].isEmpty()) {
                CompoundTag item = (CompoundTag) slots[slot].save(provider);
                item.putInt("Slot", slot);
                items.add(item);
            }
        }
        tag.put("Items", items);
    }

    public void read(HolderLookup.Provider provider, CompoundTag tag) {
        Arrays.fill(slots, ItemStack.EMPTY);
        for (Tag item : tag.getList("Items", Tag.TAG_COMPOUND)) {
            CompoundTag stack = (CompoundTag) item;
            slots[stack.getInt("Slot")] = ItemStack.parseOptional(provider, stack);
        }
    }
}
