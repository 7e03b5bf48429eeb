// Stand-in for NeoForge's ModFileInfo: only what elsatec_core calls.
package net.neoforged.fml.loading.moddiscovery;

public final class ModFileInfo {
    private final String modId;

    public ModFileInfo(String modId) {
        this.modId = modId;
    }

    @Override
    public String toString() {
        return modId;
    }
}
