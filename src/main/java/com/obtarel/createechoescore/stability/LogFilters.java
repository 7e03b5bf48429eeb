package com.obtarel.createechoescore.stability;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.RegexFilter;

/**
 * Quiets noisy loggers at runtime: the Punchy model-parts particle logger is limited to WARN, and
 * KubeJS Server's "Falling back to vanilla" lines are dropped. The install is repeated only when
 * the Log4j configuration object has changed.
 */
public final class LogFilters {
    /** Punchy's model-parts particle logger, limited to WARN. */
    static final String PUNCHY_GLOW_LOGGER = "punchy.client.modelparts.ModelPartsParticleSystem";
    /** KubeJS server logger, whose vanilla-fallback lines are filtered out. */
    static final String KUBEJS_SERVER_LOGGER = "KubeJS Server";

    /**
     * Identity of the configuration the filters were installed on. A Log4j reload creates a new
     * configuration without them.
     */
    private static Configuration installedOn;

    private LogFilters() {
    }

    public static synchronized boolean install() {
        try {
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            Configuration configuration = context.getConfiguration();
            // This is an identity check, so an unchanged configuration is never modified twice.
            if (configuration == installedOn) {
                return true;
            }
            LoggerConfig punchyGlow = own(configuration, PUNCHY_GLOW_LOGGER);
            punchyGlow.setLevel(Level.WARN);

            LoggerConfig kubejsServer = own(configuration, KUBEJS_SERVER_LOGGER);
            // (?s) lets the pattern match multi-line messages. Matches are denied, and everything
            // else stays NEUTRAL for later filters.
            kubejsServer.addFilter(RegexFilter.createFilter(
                    "(?s).*Falling back to vanilla.*", null, false,
                    Filter.Result.DENY, Filter.Result.NEUTRAL));
            // This pushes the changed configs to loggers that already exist.
            context.updateLoggers();
            installedOn = configuration;
        } catch (Throwable t) {
            // Best effort: on failure logging stays as configured.
        }
        // This returns true even when the install failed.
        return true;
    }

    /**
     * Returns the logger config registered under exactly this name, creating one that inherits
     * from the closest existing config if there is none.
     */
    private static LoggerConfig own(Configuration configuration, String loggerName) {
        LoggerConfig existing = configuration.getLoggerConfig(loggerName);
        // With no exact match, getLoggerConfig returns the closest ancestor or root. Changing that
        // config would affect unrelated loggers.
        if (loggerName.equals(existing.getName())) {
            return existing;
        }
        // A null level inherits from the parent, and additive output still reaches the parent's
        // appenders.
        LoggerConfig loggerConfig = new LoggerConfig(loggerName, null, true);
        loggerConfig.setParent(existing);
        configuration.addLogger(loggerName, loggerConfig);
        return loggerConfig;
    }
}
