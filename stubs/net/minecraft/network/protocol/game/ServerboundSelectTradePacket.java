// Stand-in for Minecraft's ServerboundSelectTradePacket: only what elsatec_core calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * The trade the player picked in a merchant screen.
 */
public record ServerboundSelectTradePacket(int item) implements Packet<Object> {
}
