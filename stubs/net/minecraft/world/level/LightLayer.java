// Stand-in for Minecraft's LightLayer: only what elsatec_core calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
