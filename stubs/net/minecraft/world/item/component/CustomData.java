// Stand-in for Minecraft's CustomData: only what elsatec_core calls.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/**
 * A copy of the tag it was made from.
 */
public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }
}
