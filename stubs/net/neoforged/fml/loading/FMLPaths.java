// Stand-in for NeoForge's FMLPaths: only what elsatec_core calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/**
 * The game directory comes from the fml.gameDir system property (default "run").
 */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config"),
    MODSDIR("mods");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("fml.gameDir", "run")).resolve(relative);
    }
}
