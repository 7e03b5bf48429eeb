// Stand-in for Minecraft's MobCategory: only what elsatec_core calls.
package net.minecraft.world.entity;

public enum MobCategory {
    CREATURE,
    MISC
}
