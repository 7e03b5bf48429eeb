// Stand-in for BlockUI's AbstractServerPlayMessage: only what elsatec_core calls.
package com.ldtteam.common.network;

import java.util.Locale;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A message from the client to the server, typed by its class name.
 */
public abstract class AbstractServerPlayMessage implements CustomPacketPayload {
    public void sendToServer() {
        PacketDistributor.sendToServer(this);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return new Type<>(ResourceLocation.fromNamespaceAndPath("minecolonies", getClass().getSimpleName().toLowerCase(Locale.ROOT)));
    }
}
