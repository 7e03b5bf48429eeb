/*
 * Checks the log output of onRegister: capture attaches an appender to the named logger and
 * returns the live list of formatted messages. A registration from a thread named Server thread
 * logs only the one-time announcement, and a later one from JUnit's timeout thread adds a report
 * naming that thread and its caller.
 */
package com.obtarel.createechoescore.stability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class ArchitecturyEventSafetyTest {
    @Test
    void registrationsOffTheMainThreadsAreReportedWithTheirCallerAfterOneAnnouncement() throws Exception {
        List<String> lines = capture("Create Echoes Core");
        // Under this thread name the registration adds no report of its own; only the announcement
        // appears.
        Thread server = new Thread(() -> ArchitecturyEventSafety.onRegister("listener"), "Server thread");
        server.start();
        server.join();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("Architectury event listeners made thread-safe"), lines.get(0));

        // The test's own frames sit in the skipped package, so JUnit's timeout thread is the caller.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> ArchitecturyEventSafety.onRegister("listener"));
        assertEquals(2, lines.size());
        // The thread number and the exact JUnit class are left open in the pattern.
        assertTrue(lines.get(1).matches("Architectury listener registered off the main thread "
                + "\\(junit-timeout-thread-\\d+\\) by org\\.junit\\.\\S+: handled safely"), lines.get(1));
    }

    private static List<String> capture(String logger) {
        // A CopyOnWriteArrayList, because the appender is called on whichever thread logs, not
        // only the test's.
        List<String> lines = new CopyOnWriteArrayList<>();
        AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                lines.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        // Additivity false keeps these events from also reaching parent loggers.
        LoggerConfig config = new LoggerConfig(logger, Level.INFO, false);
        config.addAppender(appender, null, null);
        context.getConfiguration().addLogger(logger, config);
        // updateLoggers makes Logger objects that already exist pick up the new config; without it
        // they keep their old one.
        context.updateLoggers();
        return lines;
    }
}
