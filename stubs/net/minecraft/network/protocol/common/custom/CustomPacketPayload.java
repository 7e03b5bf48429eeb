// Stand-in for Minecraft's CustomPacketPayload: only what elsatec_core calls.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
