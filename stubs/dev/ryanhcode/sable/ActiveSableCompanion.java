// Stand-in for Sable's ActiveSableCompanion: only what elsatec_core calls.
package dev.ryanhcode.sable;

public final class ActiveSableCompanion {
}
