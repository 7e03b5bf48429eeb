// Stand-in for NeoForge's IModInfo: only what elsatec_core calls.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();
}
