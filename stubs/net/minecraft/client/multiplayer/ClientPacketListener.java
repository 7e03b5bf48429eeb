// Stand-in for Minecraft's ClientPacketListener: only what elsatec_core calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The client's connection to the server; what it sends, packets and payloads, is kept in a list.
 */
public class ClientPacketListener {
    private final List<Object> sent = new ArrayList<>();

    public void send(Packet<?> packet) {
        sent.add(packet);
    }

    public void send(CustomPacketPayload payload) {
        sent.add(payload);
    }

    public List<Object> sent() {
        return sent;
    }
}
