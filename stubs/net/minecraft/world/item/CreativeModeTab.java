// Stand-in for Minecraft's CreativeModeTab: only what elsatec_core calls.
package net.minecraft.world.item;

public class CreativeModeTab {
}
