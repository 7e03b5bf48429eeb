// Stand-in for Minecraft's BlockModelRotation: only what elsatec_core calls.
package net.minecraft.client.resources.model;

public enum BlockModelRotation {
    X0_Y0
}
