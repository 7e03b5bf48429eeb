// Stand-in for Fancy Block Particles's FBPConfig: only what elsatec_core calls.
package hantonik.fbp.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The particle mod's settings; save writes them to config/fbp.properties.
 */
public class FBPConfig {
    public final Global global = new Global();

    public void save() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("fbp.properties");
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, "freezeEffect=" + global.isFreezeEffect() + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Global {
        private boolean freezeEffect = true;

        public boolean isFreezeEffect() {
            return freezeEffect;
        }

        public void setFreezeEffect(boolean freezeEffect) {
            this.freezeEffect = freezeEffect;
        }
    }
}
