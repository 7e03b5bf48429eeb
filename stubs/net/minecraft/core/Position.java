// Stand-in for Minecraft's Position: only what elsatec_core calls.
package net.minecraft.core;

public interface Position {
}
