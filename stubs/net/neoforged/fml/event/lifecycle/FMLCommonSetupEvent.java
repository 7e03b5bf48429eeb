// Stand-in for NeoForge's FMLCommonSetupEvent: only what elsatec_core calls.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

/**
 * Posted by the host on the mod bus once registration is done. The host is single-threaded, so
 * work queued for the main thread runs at once.
 */
public class FMLCommonSetupEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
