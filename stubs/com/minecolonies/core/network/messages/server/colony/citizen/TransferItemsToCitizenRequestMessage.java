// Stand-in for MineColonies's TransferItemsToCitizenRequestMessage: only what elsatec_core calls.
package com.minecolonies.core.network.messages.server.colony.citizen;

import com.ldtteam.common.network.AbstractServerPlayMessage;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyView;

import net.minecraft.world.item.ItemStack;

/**
 * Hands a quantity of the player's items of one kind to a citizen.
 */
public class TransferItemsToCitizenRequestMessage extends AbstractServerPlayMessage {
    private final IColonyView colony;
    private final ICitizenDataView citizen;
    private final ItemStack stack;
    private final int quantity;

    public TransferItemsToCitizenRequestMessage(IColonyView colony, ICitizenDataView citizen, ItemStack stack, int quantity) {
        this.colony = colony;
        this.citizen = citizen;
        this.stack = stack;
        this.quantity = quantity;
    }
}
