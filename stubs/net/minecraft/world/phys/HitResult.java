// Stand-in for Minecraft's HitResult: only what elsatec_core calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    public abstract Vec3 getLocation();

    public enum Type {
        MISS,
        BLOCK
    }
}
