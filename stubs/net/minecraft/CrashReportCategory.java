// Stand-in for Minecraft's CrashReportCategory: only what elsatec_core calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportCategory {
    private final String title;
    private final Map<String, Object> details = new LinkedHashMap<>();

    public CrashReportCategory(String title) {
        this.title = title;
    }

    /**
     * A repeated name replaces its value; Minecraft keeps every entry.
     */
    public CrashReportCategory setDetail(String name, Object value) {
        details.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        return title + ": " + details;
    }
}
