// Stand-in for Minecraft's AbstractFurnaceMenu: only what elsatec_core calls.
package net.minecraft.world.inventory;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    protected AbstractFurnaceMenu(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }
}
