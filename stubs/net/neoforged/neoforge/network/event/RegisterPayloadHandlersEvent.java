// Stand-in for NeoForge's RegisterPayloadHandlersEvent: only what elsatec_core calls.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Posted by the host on the mod bus, on both sides; the registrars it handed out hold what was
 * registered.
 */
public class RegisterPayloadHandlersEvent extends Event {
    private final List<PayloadRegistrar> registrars = new ArrayList<>();

    public PayloadRegistrar registrar(String version) {
        PayloadRegistrar registrar = new PayloadRegistrar(version);
        registrars.add(registrar);
        return registrar;
    }

    public List<PayloadRegistrar.Registration<?>> registrations() {
        return registrars.stream().flatMap(registrar -> registrar.registrations().stream()).toList();
    }
}
