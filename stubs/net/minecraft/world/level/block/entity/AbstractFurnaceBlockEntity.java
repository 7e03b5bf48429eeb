// Stand-in for Minecraft's AbstractFurnaceBlockEntity: only what elsatec_core calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.RecipeCraftingHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Input, fuel and result slots (0, 1, 2) and the last recipe used.
 */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container, RecipeCraftingHolder {
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private RecipeHolder<?> recipeUsed;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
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
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(items, slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Only stores the stack; Minecraft's furnace also restarts cooking when the input changes.
        items.set(slot, stack);
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    @Override
    public void setRecipeUsed(RecipeHolder<?> recipe) {
        // Keeps only the last recipe and returns it below; Minecraft's furnace tallies recipes for
        // experience and its getRecipeUsed gives null.
        recipeUsed = recipe;
    }

    @Override
    public RecipeHolder<?> getRecipeUsed() {
        return recipeUsed;
    }
}
