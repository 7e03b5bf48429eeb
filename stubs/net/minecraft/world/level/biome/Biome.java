// Stand-in for Minecraft's Biome: only what elsatec_core calls.
package net.minecraft.world.level.biome;

public class Biome {
}
