// Stand-in for NeoForge's FMLLoadCompleteEvent: only what elsatec_core calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/**
 * Posted by the host on the mod bus last, once every mod has loaded.
 */
public class FMLLoadCompleteEvent extends Event {
}
