// Stand-in for Minecraft's ParticleEngine: only what elsatec_core calls.
package net.minecraft.client.particle;

public class ParticleEngine {
}
