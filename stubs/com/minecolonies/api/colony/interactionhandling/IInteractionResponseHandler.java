// Stand-in for MineColonies's IInteractionResponseHandler: only what elsatec_core calls.
package com.minecolonies.api.colony.interactionhandling;

import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.api.colony.ICitizenDataView;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * One matter a citizen raises: its inquiry and the responses offered.
 */
public interface IInteractionResponseHandler {
    Component getInquiry();

    Component getInquiry(Player player);

    List<Component> getPossibleResponses();

    boolean isVisible(Level level);

    void onOpened(Player player);

    void onWindowOpened(BOWindow window, ICitizenDataView citizen);

    /**
     * True when the response ends the matter.
     */
    boolean onClientResponseTriggered(int response, Player player, ICitizenDataView citizen, BOWindow window);

    void onClosed();
}
