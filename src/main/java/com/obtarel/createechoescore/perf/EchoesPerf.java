/*
 * Ties this mod to lifecycle events. LogFilters.install runs at common setup, again at load
 * complete, and through the nested game-bus subscriber before every server start.
 * JarBufferDedup.run runs at load complete, after the filters are installed.
 */
package com.obtarel.createechoescore.perf;

import com.obtarel.createechoescore.stability.LogFilters;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Mod bus: installs log filters and shares identical in-memory jars once every mod has finished loading. */
@EventBusSubscriber(modid = "elsatec_core", bus = EventBusSubscriber.Bus.MOD)
public final class EchoesPerf {
    /**
     * Shared logger; JarBufferDedup writes its summary and skip warnings here.
     */
    public static final Logger LOG = LoggerFactory.getLogger("Create Echoes Core");

    private EchoesPerf() {
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        LogFilters.install();
    }

    @SubscribeEvent
    public static void loadComplete(FMLLoadCompleteEvent event) {
        LogFilters.install();
        // Runs only after every mod has finished loading, so jars opened during loading are
        // already present.
        JarBufferDedup.run();
    }

    /** Game bus: reinstalls the log filters before the server starts. */
    @EventBusSubscriber(modid = "elsatec_core", bus = EventBusSubscriber.Bus.GAME)
    public static final class ServerLogs {
        private ServerLogs() {
        }

        @SubscribeEvent
        public static void aboutToStart(ServerAboutToStartEvent event) {
            // Fires on the game bus for every server start, not once per launch.
            LogFilters.install();
        }
    }
}
