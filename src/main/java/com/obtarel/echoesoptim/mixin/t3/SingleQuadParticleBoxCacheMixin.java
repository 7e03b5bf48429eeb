/*
 * Memoizes the render box of a single-quad particle together with the position and size it was
 * built from. Each call recomputes the quad size, compares it and the position with the stored
 * values, and either returns the stored box or builds and stores a new one.
 */
package com.obtarel.echoesoptim.mixin.t3;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Caches the render bounding box of a particle. The box depends only on the
 * position and quad size, so it is rebuilt only when one of them changes.
 */
@Mixin(SingleQuadParticle.class)
public abstract class SingleQuadParticleBoxCacheMixin extends Particle {
    @Unique private AABB echoes$box;
    /**
     * Raw bit patterns, so equal bits mean equal inputs: 0.0 and -0.0 differ, and a NaN compares
     * equal to the identical NaN.
     */
    @Unique private long echoes$bx, echoes$by, echoes$bz;
    @Unique private int echoes$bs;

    protected SingleQuadParticleBoxCacheMixin(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    @Shadow public abstract float getQuadSize(float partialTick);

    @Overwrite
    public AABB getRenderBoundingBox(float partialTick) {
        // Computed on every call because the size may depend on partialTick.
        float size = this.getQuadSize(partialTick);
        long bx = Double.doubleToRawLongBits(this.x);
        long by = Double.doubleToRawLongBits(this.y);
        long bz = Double.doubleToRawLongBits(this.z);
        int bs = Float.floatToRawIntBits(size);
        AABB cached = this.echoes$box;
        // The null check covers the first call, when the stored bits are still zero.
        if (cached != null && bx == this.echoes$bx && by == this.echoes$by && bz == this.echoes$bz && bs == this.echoes$bs) {
            return cached;
        }
        // A cube of half-width size around the position: size 0.1 at (5, 64, 5) gives (4.9, 63.9,
        // 4.9) to (5.1, 64.1, 5.1).
        AABB box = new AABB(x - size, y - size, z - size, x + size, y + size, z + size);
        this.echoes$box = box;
        this.echoes$bx = bx;
        this.echoes$by = by;
        this.echoes$bz = bz;
        this.echoes$bs = bs;
        return box;
    }
}
