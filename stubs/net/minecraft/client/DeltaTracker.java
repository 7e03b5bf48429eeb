// Stand-in for Minecraft's DeltaTracker: only what elsatec_core calls.
package net.minecraft.client;

public interface DeltaTracker {
    class Timer implements DeltaTracker {
    }
}
