/*
 * Clears the pickup delay of item entities that join a server-side level with no owner, so they
 * can be collected at once. Client-side joins and owned items keep their normal delay.
 */
package com.obtarel.createechoescore.compat;

import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public final class FastItemPickupDelayHandler {
    private FastItemPickupDelayHandler() {
    }

    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }

        if (!(event.getEntity() instanceof ItemEntity itemEntity)) {
            return;
        }

        if (itemEntity.getOwner() != null) {
            return;
        }

        itemEntity.setNoPickUpDelay();
    }
}
