// Stand-in for NeoForge's ClientPlayerNetworkEvent: only what elsatec_core calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /**
     * Posted when the client leaves the server it played on.
     */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
