// Stand-in for NeoForge's TriState: only what elsatec_core calls.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE,
    DEFAULT,
    FALSE
}
