// Stand-in for Minecraft's RegistryAccess: only what elsatec_core calls.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
