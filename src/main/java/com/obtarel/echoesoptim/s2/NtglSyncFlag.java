package com.obtarel.echoesoptim.s2;

/** Drapeau partage entre le mixin NTGL et le reste du mod. */
public final class NtglSyncFlag {
    /**
     * Starts true, so a sync counts as pending before raise is ever called.
     */
    public static volatile boolean pending = true;
    public static volatile boolean hooked;

    public static void raise() {
        hooked = true;
        pending = true;
    }

    private NtglSyncFlag() {
    }
}
