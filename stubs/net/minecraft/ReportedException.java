// Stand-in for Minecraft's ReportedException: only what elsatec_core calls.
package net.minecraft;

public class ReportedException extends RuntimeException {
    private final CrashReport report;

    public ReportedException(CrashReport report) {
        super(report.toString(), report.getException());
        this.report = report;
    }

    public CrashReport getReport() {
        return report;
    }
}
