/*
 * Tests that LogFilters puts its logger settings into the live Log4j configuration: TestMod.modBus
 * brings about the install at load, and posting a ServerAboutToStartEvent reapplies it after the
 * configuration has been replaced. assertInstalled expects the punchy glow logger at WARN and a
 * filter on the KUBEJS_SERVER_LOGGER that drops the recipe fallback message while passing other
 * lines.
 */
package com.obtarel.createechoescore.stability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.SimpleMessage;
import org.junit.jupiter.api.Test;

class LogFiltersTest {
    private static LoggerContext context() {
        return (LoggerContext) LogManager.getContext(false);
    }

    @Test
    void loadInstallsTheFiltersAndServerStartPutsThemOnAReloadedConfiguration() {
        TestMod.modBus();
        assertInstalled(context().getConfiguration());

        Configuration before = context().getConfiguration();
        // reconfigure builds a fresh Configuration without the logger configs added at load;
        // assertNotSame proves the swap happened.
        context().reconfigure();
        assertNotSame(before, context().getConfiguration());
        // Posting the event must put the settings onto the new configuration.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        assertInstalled(context().getConfiguration());
    }

    @Test
    void aSecondInstallOnTheSameConfigurationDoesNothing() {
        TestMod.modBus();
        Configuration configuration = context().getConfiguration();
        Filter filter = configuration.getLoggerConfig(LogFilters.KUBEJS_SERVER_LOGGER).getFilter();
        // install reports true on the repeat call but leaves the existing filter object in place.
        assertTrue(LogFilters.install());
        assertSame(filter, configuration.getLoggerConfig(LogFilters.KUBEJS_SERVER_LOGGER).getFilter());
    }

    private static void assertInstalled(Configuration configuration) {
        LoggerConfig punchy = configuration.getLoggerConfig(LogFilters.PUNCHY_GLOW_LOGGER);
        // getLoggerConfig falls back to the nearest parent, so the name check proves a dedicated
        // config exists for this logger.
        assertEquals(LogFilters.PUNCHY_GLOW_LOGGER, punchy.getName());
        assertEquals(Level.WARN, punchy.getLevel());
        // The Logger object must report WARN as well, not just its config.
        assertEquals(Level.WARN, context().getLogger(LogFilters.PUNCHY_GLOW_LOGGER).getLevel());

        LoggerConfig kubejs = configuration.getLoggerConfig(LogFilters.KUBEJS_SERVER_LOGGER);
        assertEquals(LogFilters.KUBEJS_SERVER_LOGGER, kubejs.getName());
        // The filtered sample spans two lines, with the fallback phrase on the second.
        assertTrue(kubejs.isFiltered(line("Recipe x failed,\nFalling back to vanilla")));
        assertFalse(kubejs.isFiltered(line("Loaded 12 scripts")));
    }

    private static Log4jLogEvent line(String text) {
        return Log4jLogEvent.newBuilder().setLoggerName(LogFilters.KUBEJS_SERVER_LOGGER)
                .setLevel(Level.INFO).setMessage(new SimpleMessage(text)).build();
    }
}
