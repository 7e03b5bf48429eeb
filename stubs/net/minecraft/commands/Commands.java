// Stand-in for Minecraft's Commands: only what elsatec_core calls.
package net.minecraft.commands;

public class Commands {
}
