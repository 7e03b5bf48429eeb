// Stand-in for Minecraft's MerchantMenu: only what elsatec_core calls.
package net.minecraft.world.inventory;

public abstract class MerchantMenu extends AbstractContainerMenu {
    protected MerchantMenu(int containerId) {
        super(null, containerId);
    }
}
