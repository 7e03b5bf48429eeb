// Stand-in for Minecraft's MerchantMenu: only what elsatec_core calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * A trader's offers; the stand-in has no payment slots, so trades move no items.
 */
public class MerchantMenu extends AbstractContainerMenu {
    private final MerchantOffers offers = new MerchantOffers();
    private int selectionHint;

    public MerchantMenu(int containerId) {
        super(null, containerId);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    public void setSelectionHint(int selectionHint) {
        this.selectionHint = selectionHint;
    }

    public void tryMoveItems(int selected) {
    }
}
