// Stand-in for Minecraft's MenuType: only what elsatec_core calls.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> constructor;

    /**
     * Accepts only NeoForge container factories, unlike Minecraft's supplier-based constructor.
     */
    public MenuType(IContainerFactory<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        return constructor.create(containerId, inventory, buffer);
    }
}
