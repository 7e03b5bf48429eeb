// Stand-in for BlockUI's BOWindow: only what elsatec_core calls.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.BOScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * A window built from a layout file; open shows it on its own screen and close leaves that screen.
 */
public class BOWindow extends View {
    private final ResourceLocation xmlResourceLocation;

    public BOWindow(ResourceLocation xmlResourceLocation) {
        this.xmlResourceLocation = xmlResourceLocation;
        window = this;
    }

    public ResourceLocation getXmlResourceLocation() {
        return xmlResourceLocation;
    }

    public void open() {
        Minecraft.getInstance().setScreen(new BOScreen(this));
    }

    public void close() {
        if (Minecraft.getInstance().screen instanceof BOScreen screen && screen.getWindow() == this) {
            Minecraft.getInstance().setScreen(null);
        }
    }

    public void onOpened() {
    }

    public void onClosed() {
    }

    public void onUpdate() {
    }
}
