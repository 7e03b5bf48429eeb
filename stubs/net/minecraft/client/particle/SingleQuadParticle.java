// Stand-in for Minecraft's SingleQuadParticle: only what elsatec_core calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public abstract float getQuadSize(float partialTick);
}
