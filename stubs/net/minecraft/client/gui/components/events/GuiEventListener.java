// Stand-in for Minecraft's GuiEventListener: only what elsatec_core calls.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
