package com.obtarel.createechoescore.stability;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging side of the thread-safe Architectury event listeners: announces once that they are
 * active and reports listener registrations made off the main threads.
 */
public final class ArchitecturyEventSafety {
    private static final Logger LOGGER = LoggerFactory.getLogger("Create Echoes Core");
    /**
     * compareAndSet makes the announcement log exactly once, even when several threads register at
     * the same time.
     */
    private static final AtomicBoolean ANNOUNCED = new AtomicBoolean();

    /** Threads on which registrations are expected and not reported. */
    private static final Set<String> MAIN_THREADS = Set.of("Render thread", "Server thread", "main");

    private ArchitecturyEventSafety() {
    }

    public static void announce() {
        if (ANNOUNCED.compareAndSet(false, true)) {
            LOGGER.info("Architectury event listeners made thread-safe (snapshot dispatch, "
                    + "serialized registration)");
        }
    }

    /**
     * Reports a registration made off the main threads, naming the first caller outside
     * Architectury, this package and the JDK.
     */
    public static void onRegister(Object target) {
        // Announcing here ensures the message appears at the first registration.
        announce();
        String thread = Thread.currentThread().getName();
        // Thread names are matched exactly. Any other name, including a renamed main thread, gets
        // reported.
        if (MAIN_THREADS.contains(thread)) {
            return;
        }
        // This skips frames from Architectury, this package and java.*. If every frame is skipped,
        // it reports "?".
        String caller = StackWalker.getInstance().walk(frames -> frames
                .filter(frame -> !frame.getClassName().startsWith("dev.architectury.")
                        && !frame.getClassName()
                                .startsWith("com.obtarel.createechoescore.stability.")
                        && !frame.getClassName().startsWith("java."))
                .findFirst()
                .map(frame -> frame.getClassName() + "." + frame.getMethodName())
                .orElse("?"));
        LOGGER.info("Architectury listener registered off the main thread ({}) by {}: "
                + "handled safely", thread, caller);
    }
}
