// Stand-in for Minecraft's EntityAccess: only what elsatec_core calls.
package net.minecraft.world.level.entity;

public interface EntityAccess {
}
