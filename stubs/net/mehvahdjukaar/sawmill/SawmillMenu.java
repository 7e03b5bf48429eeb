// Stand-in for Sawmill's SawmillMenu: only what elsatec_core calls.
package net.mehvahdjukaar.sawmill;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Input slot 0 and result slot 1 (the menu's second anonymous class); the result shows the
 * output of the selected recipe, and taking it uses up one input.
 */
public class SawmillMenu extends AbstractContainerMenu {
    private final AtomicInteger selectedRecipeIndex = new AtomicInteger(-1);
    private final List<FilterableRecipe> recipes = new ArrayList<>();
    private final Container container = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            slotsChanged(this);
        }
    };
    private final SimpleContainer resultContainer = new SimpleContainer(1);

    public SawmillMenu(int containerId, List<FilterableRecipe> recipes) {
        super(null, containerId);
        this.recipes.addAll(recipes);
        addSlot(new Slot(container, 0, 20, 33));
        addSlot(new Slot(resultContainer, 0, 143, 33) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                container.removeItem(0, 1);
                setupResultSlot();
            }
        });
    }

    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= recipes.size()) {
            return false;
        }
        selectedRecipeIndex.set(id);
        setupResultSlot();
        return true;
    }

    private void setupResultSlot() {
        int selected = selectedRecipeIndex.get();
        resultContainer.setItem(0, selected >= 0 && selected < recipes.size() ? recipes.get(selected).output().copy() : ItemStack.EMPTY);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing here; the Sawmill menu moves stacks between its own slots
        // and the player's inventory.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true here; the Sawmill menu also checks that the player is still near the block.
        return true;
    }

    public record FilterableRecipe(RecipeHolder<?> recipe, ItemStack output) {
    }
}
