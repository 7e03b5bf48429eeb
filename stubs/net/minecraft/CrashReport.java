// Stand-in for Minecraft's CrashReport: only what elsatec_core calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private final String title;
    private final Throwable exception;
    private final List<CrashReportCategory> details = new ArrayList<>();

    public CrashReport(String title, Throwable exception) {
        this.title = title;
        this.exception = exception;
    }

    /**
     * Always builds a new report; Minecraft reuses the report that a ReportedException cause
     * already carries.
     */
    public static CrashReport forThrowable(Throwable cause, String description) {
        return new CrashReport(description, cause);
    }

    public CrashReportCategory addCategory(String name) {
        CrashReportCategory category = new CrashReportCategory(name);
        details.add(category);
        return category;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return title + " " + details;
    }
}
