// Stand-in for MineColonies's IRequest: only what elsatec_core calls.
package com.minecolonies.api.colony.requestsystem.request;

import com.minecolonies.api.colony.requestsystem.token.IToken;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A request and what it asks for.
 */
public interface IRequest<R> {
    IToken<?> getId();

    R getRequest();

    RequestState getState();

    Component getShortDisplayString();

    Component getLongDisplayString();

    List<ItemStack> getDisplayStacks();
}
