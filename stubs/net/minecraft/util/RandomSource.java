// Stand-in for Minecraft's RandomSource: only what elsatec_core calls.
package net.minecraft.util;

public interface RandomSource {
}
