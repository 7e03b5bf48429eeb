// Stand-in for Minecraft's Overlay: only what elsatec_core calls.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
