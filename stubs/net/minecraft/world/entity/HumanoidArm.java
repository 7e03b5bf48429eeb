// Stand-in for Minecraft's HumanoidArm: only what elsatec_core calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
