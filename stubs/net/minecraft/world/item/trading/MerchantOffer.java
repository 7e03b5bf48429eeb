// Stand-in for Minecraft's MerchantOffer: only what elsatec_core calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/**
 * A trade: up to two costs for a result, usable until its uses run out.
 */
public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;
    private final ItemStack result;
    private final int maxUses;
    private int uses;

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
    }

    public ItemStack getCostA() {
        return costA;
    }

    public ItemStack getCostB() {
        return costB;
    }

    public ItemStack getResult() {
        return result;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }
}
