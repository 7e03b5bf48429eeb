// Stand-in for Easy NPC's PresetData: only what elsatec_core calls.
package de.markusbordihn.easynpc.data.preset;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/**
 * The NPC a preset item places, carried by the item stack under its component.
 */
public record PresetData(String displayName) {
    public static final DataComponentType<PresetData> COMPONENT = new DataComponentType<>("easy_npc:preset_data");

    public static PresetData get(ItemStack stack) {
        return stack.get(COMPONENT);
    }

    public String getDisplayName() {
        return displayName;
    }
}
