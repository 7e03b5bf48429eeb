// Stand-in for Minecraft's Fluid: only what elsatec_core calls.
package net.minecraft.world.level.material;

public abstract class Fluid {
}
