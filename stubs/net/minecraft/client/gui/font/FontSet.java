// Stand-in for Minecraft's FontSet: only what elsatec_core calls.
package net.minecraft.client.gui.font;

public class FontSet {
}
