/*
 * Prints prefixed diagnostic lines to standard output. The once variants record each key in a
 * shared set for the life of the process, so each key prints only its first message.
 */
package com.elsatec.ftbq_ui;

import java.util.HashSet;
import java.util.Set;

final class CeFtbqUiLog {
    static final String PREFIX = "[CE-FTBQ-DIAG] ";
    /**
     * Keys are never removed, and warnOnce and errorOnce share this set, so their keys share one
     * namespace.
     */
    private static final Set<String> ONCE = new HashSet<>();

    private CeFtbqUiLog() {
    }

    static void info(String message) {
        System.out.println(PREFIX + message);
    }

    static void warn(String message) {
        System.out.println(PREFIX + "WARN " + message);
    }

    static void warnOnce(String key, String message) {
        if (ONCE.add(key)) {
            warn(message);
        }
    }

    static void errorOnce(String key, String message, Throwable throwable) {
        if (ONCE.add(key)) {
            System.out.println(PREFIX + "ERROR " + message + " :: " + throwable.getClass().getSimpleName() + ": " + throwable.getMessage());
        }
    }
}
