// Stand-in for MineColonies's OpenInventoryMessage: only what elsatec_core calls.
package com.minecolonies.core.network.messages.server.colony;

import com.ldtteam.common.network.AbstractServerPlayMessage;
import com.minecolonies.api.colony.IColonyView;

/**
 * Asks the server to open a citizen's inventory.
 */
public class OpenInventoryMessage extends AbstractServerPlayMessage {
    private final IColonyView colony;
    private final String name;
    private final int entityId;

    public OpenInventoryMessage(IColonyView colony, String name, int entityId) {
        this.colony = colony;
        this.name = name;
        this.entityId = entityId;
    }
}
