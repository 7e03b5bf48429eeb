// Stand-in for Structurize's WindowSelectRes: only what elsatec_core calls.
package com.ldtteam.structurize.client.gui;

import com.ldtteam.blockui.views.BOWindow;

import net.minecraft.resources.ResourceLocation;

/**
 * The resource selector, laid out from Structurize's own layout file.
 */
public class WindowSelectRes extends BOWindow {
    public WindowSelectRes() {
        super(ResourceLocation.fromNamespaceAndPath("structurize", "gui/windowselectres.xml"));
    }
}
