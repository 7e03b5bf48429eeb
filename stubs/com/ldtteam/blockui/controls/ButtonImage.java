// Stand-in for BlockUI's ButtonImage: only what elsatec_core calls.
package com.ldtteam.blockui.controls;

import net.minecraft.client.gui.components.WidgetSprites;

public class ButtonImage extends Button {
    private WidgetSprites textures;
}
