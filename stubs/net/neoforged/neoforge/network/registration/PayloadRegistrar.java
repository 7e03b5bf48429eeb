// Stand-in for NeoForge's PayloadRegistrar: only what elsatec_core calls.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Keeps each payload registered for the play phase with its version, codec, handler and the side
 * it is sent to. Registering never runs a handler: handlers run only when a payload arrives.
 */
public class PayloadRegistrar {
    private final String version;
    private final List<Registration<?>> registrations;

    public PayloadRegistrar(String version) {
        this(version, new ArrayList<>());
    }

    private PayloadRegistrar(String version, List<Registration<?>> registrations) {
        this.version = version;
        this.registrations = registrations;
    }

    /**
     * The same registrar under another version: what it registers is kept with this one's.
     */
    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version, registrations);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        registrations.add(new Registration<>(version, type, codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        registrations.add(new Registration<>(version, type, codec, handler, false));
        return this;
    }

    public List<Registration<?>> registrations() {
        return registrations;
    }

    public record Registration<T extends CustomPacketPayload>(String version, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
    }
}
