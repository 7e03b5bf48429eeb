// Stand-in for Minecraft's WidgetSprites: only what elsatec_core calls.
package net.minecraft.client.gui.components;

public class WidgetSprites {
}
