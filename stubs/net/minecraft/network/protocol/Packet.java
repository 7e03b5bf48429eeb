// Stand-in for Minecraft's Packet: only what elsatec_core calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
