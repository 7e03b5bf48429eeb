// Stand-in for Minecraft's CustomModelData: only what elsatec_core calls.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
