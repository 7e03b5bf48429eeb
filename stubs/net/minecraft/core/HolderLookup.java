// Stand-in for Minecraft's HolderLookup: only what elsatec_core calls.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
