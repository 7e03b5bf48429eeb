// Stand-in for NeoForge's ServerAboutToStartEvent: only what elsatec_core calls.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerAboutToStartEvent extends Event {
}
