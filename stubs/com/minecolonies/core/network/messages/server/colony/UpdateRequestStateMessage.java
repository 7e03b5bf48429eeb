// Stand-in for MineColonies's UpdateRequestStateMessage: only what elsatec_core calls.
package com.minecolonies.core.network.messages.server.colony;

import com.ldtteam.common.network.AbstractServerPlayMessage;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.requestsystem.request.RequestState;
import com.minecolonies.api.colony.requestsystem.token.IToken;

import net.minecraft.world.item.ItemStack;

/**
 * Sets a request's state, with the stack that settled it.
 */
public class UpdateRequestStateMessage extends AbstractServerPlayMessage {
    private final IColonyView colony;
    private final IToken<?> token;
    private final RequestState state;
    private final ItemStack stack;

    public UpdateRequestStateMessage(IColonyView colony, IToken<?> token, RequestState state, ItemStack stack) {
        this.colony = colony;
        this.token = token;
        this.state = state;
        this.stack = stack;
    }
}
