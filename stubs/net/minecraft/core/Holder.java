// Stand-in for Minecraft's Holder: only what elsatec_core calls.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
