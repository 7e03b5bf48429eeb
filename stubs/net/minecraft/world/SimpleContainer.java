// Stand-in for Minecraft's SimpleContainer: only what elsatec_core calls.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Stores the stack as given, unlike Minecraft, which also caps it at the slot's maximum
        // size.
        items.set(slot, stack);
        setChanged();
    }

    /**
     * Does nothing here, unlike Minecraft, which notifies the container's listeners.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /**
     * Fills the slots in order from the saved stacks; the rest stay empty.
     */
    public void fromTag(ListTag tag, HolderLookup.Provider registries) {
        items.clear();
        // Puts stack i in slot i with no merging, unlike Minecraft, which adds each stack through
        // addItem.
        for (int i = 0; i < tag.size() && i < items.size(); i++) {
            items.set(i, ItemStack.parseOptional(registries, tag.getCompound(i)));
        }
    }

    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag tag = new ListTag();
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                tag.add(stack.save(registries));
            }
        }
        return tag;
    }

    @Override
    public void clearContent() {
        items.clear();
    }
}
