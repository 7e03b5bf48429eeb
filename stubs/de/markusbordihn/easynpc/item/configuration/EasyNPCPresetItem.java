// Stand-in for Easy NPC's EasyNPCPresetItem: only what elsatec_core calls.
package de.markusbordihn.easynpc.item.configuration;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class EasyNPCPresetItem {
    private EasyNPCPresetItem() {
    }

    /**
     * The name given to the stack, null when it has none.
     */
    public static String getCustomName(ItemStack stack) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        return name == null ? null : name.getString();
    }
}
