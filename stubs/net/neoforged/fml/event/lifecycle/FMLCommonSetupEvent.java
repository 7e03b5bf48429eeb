// Stand-in for NeoForge's FMLCommonSetupEvent: only what elsatec_core calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/**
 * Posted by the host on the mod bus once registration is done.
 */
public class FMLCommonSetupEvent extends Event {
}
