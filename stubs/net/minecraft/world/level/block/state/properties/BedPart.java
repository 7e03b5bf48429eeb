// Stand-in for Minecraft's BedPart: only what elsatec_core calls.
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
    HEAD,
    FOOT
}
