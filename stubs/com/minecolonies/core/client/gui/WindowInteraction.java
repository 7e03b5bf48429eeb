// Stand-in for MineColonies's WindowInteraction: only what elsatec_core calls.
package com.minecolonies.core.client.gui;

import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.api.colony.ICitizenDataView;

import net.minecraft.resources.ResourceLocation;

/**
 * The window where a citizen's matters are answered.
 */
public class WindowInteraction extends BOWindow {
    private final ICitizenDataView citizen;

    public WindowInteraction(ICitizenDataView citizen) {
        super(ResourceLocation.fromNamespaceAndPath("minecolonies", "gui/citizen/windowinteraction.xml"));
        this.citizen = citizen;
    }
}
