/*
 * Tests the mixin config plugin that decides for each mixin whether it applies, from a user
 * properties file in the config directory and a requirements file listing the mod ids a mixin
 * needs. Each test starts with no properties file, and the first shows one is written when absent.
 * withRequirements loads a fresh copy of the plugin class through its own class loader so it reads
 * a requirements JSON made by the test. The cases cover mod-gated patches in the shipped mixin
 * config, switches set to false, requirements by name or by star, and malformed requirements.
 */
package com.obtarel.echoesoptim;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtarel.createechoescore.TestMod;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

/**
 * The switchboard as Mixin drives it: onLoad with the config's package, then one question per mixin.
 */
class OptimMixinPluginTest {
    /**
     * The path the plugin writes to when the file is absent, as the first test reads back.
     */
    private static final Path PROPERTIES = FMLPaths.CONFIGDIR.get().resolve("echoes_optim.properties");
    private static final String PKG = "com.obtarel.echoesoptim.mixin";

    @BeforeEach
    void noProperties() throws Exception {
        Files.createDirectories(PROPERTIES.getParent());
        // Deleting the file gives each test the default switches unless it writes its own.
        Files.deleteIfExists(PROPERTIES);
    }

    private static IMixinConfigPlugin loaded(IMixinConfigPlugin plugin) {
        plugin.onLoad(PKG);
        return plugin;
    }

    private static boolean applies(IMixinConfigPlugin plugin, String mixin) {
        // Mixin names are given relative to PKG, as in the mixin config's lists.
        return plugin.shouldApplyMixin("target.Class", PKG + "." + mixin);
    }

    /**
     * The plugin loaded beside a requirements file of the test's own.
     */
    private static IMixinConfigPlugin withRequirements(String json) throws Exception {
        // The temp directory holds META-INF/echoes_optim_requirements.json and comes first on the
        // loader's path.
        Path dir = Files.createTempDirectory("requirements");
        Files.createDirectories(dir.resolve("META-INF"));
        Files.writeString(dir.resolve("META-INF/echoes_optim_requirements.json"), json);
        URL classes = OptimMixinPlugin.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader parent = OptimMixinPlugin.class.getClassLoader();
        ClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL(), classes}, parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Classes outside the plugin's package go to the parent as usual; the plugin's own
                // classes are defined again by this loader, child first, so their resource lookups
                // go through it.
                if (!name.startsWith("com.obtarel.echoesoptim.")) {
                    return super.loadClass(name, resolve);
                }
                // The lock and the findLoadedClass check keep this loader from defining a class
                // twice.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> found = findLoadedClass(name);
                    return found != null ? found : findClass(name);
                }
            }

            @Override
            public URL getResource(String name) {
                // Resources are child first too, so the temp requirements file shadows any copy on
                // the parent path.
                URL own = findResource(name);
                return own != null ? own : super.getResource(name);
            }
        };
        // The instance is used through the interface: casting it to OptimMixinPlugin would fail,
        // since that class comes from a different loader here.
        return loaded((IMixinConfigPlugin) loader.loadClass(OptimMixinPlugin.class.getName()).getDeclaredConstructor().newInstance());
    }

    @Test
    void shippedConfigKeepsPatchesWhoseModsAreLoaded() throws Exception {
        TestMod.modBus();
        JsonObject config;
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/echoes_optim.mixins.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        IMixinConfigPlugin plugin = loaded(new OptimMixinPlugin());
        Set<String> applied = new TreeSet<>();
        // Both the common mixins list and the client list are run through the plugin.
        for (String side : new String[] {"mixins", "client"}) {
            for (JsonElement entry : config.getAsJsonArray(side)) {
                if (applies(plugin, entry.getAsString())) {
                    applied.add(entry.getAsString());
                }
            }
        }
        // containsAll leaves room for other mixins to apply as well.
        assertTrue(applied.containsAll(Set.of("clientfeel.SoundPlayFilterMixin", "serveur.ServerLevelEntityManagerAccessor",
                "rendu.MixinMinecraftRenderCaches", "t3.FbpSolidRenderMixin")), applied.toString());
        assertFalse(applied.contains("r2.SableParticleTickBoundsMixin"), "Sable is not loaded");
        assertFalse(applied.contains("menus.FancyMenuPoseStackGateMixin"), "FancyMenu is not loaded");
        assertTrue(Files.readString(PROPERTIES).startsWith("# Create Echoes Optimisations"), "written when absent");
    }

    @Test
    void onlyFalseSwitchesOffAndNeverAnAccessorOrSupportMixin() throws Exception {
        // The case of false is ignored and a value such as no leaves the mixin on; the accessor
        // and MixinMinecraftRenderCaches stay on even when set to false.
        Files.writeString(PROPERTIES, "SoundPlayFilterMixin = FALSE\nSmoothFovMixin=no\n"
                + "ServerLevelEntityManagerAccessor=false\nMixinMinecraftRenderCaches=False\n");
        IMixinConfigPlugin plugin = loaded(new OptimMixinPlugin());
        assertFalse(applies(plugin, "clientfeel.SoundPlayFilterMixin"));
        assertTrue(applies(plugin, "clientfeel.SmoothFovMixin"));
        assertTrue(applies(plugin, "serveur.ServerLevelEntityManagerAccessor"));
        assertTrue(applies(plugin, "rendu.MixinMinecraftRenderCaches"));
    }

    @Test
    void requirementsByNameOrStarMustAllBeLoaded() throws Exception {
        // Each key maps a mixin's simple name to mod ids that must all be loaded; the star entry
        // covers mixins with no entry of their own.
        IMixinConfigPlugin plugin = withRequirements(
                "{\"Named\": [\"minecraft\"], \"Missing\": [\"minecraft\", \"absent_mod\"], \"Squared\": [\"mixinsquared\"], \"*\": [\"neoforge\"]}");
        assertTrue(applies(plugin, "a.Named"));
        assertFalse(applies(plugin, "a.Missing"));
        assertTrue(applies(plugin, "a.Squared"), "MixinSquared is found by its class");
        assertTrue(applies(plugin, "a.Other"), "falls back to *");
        // When the star list names a missing mod, every unlisted mixin is off.
        assertFalse(applies(withRequirements("{\"*\": [\"absent_mod\"]}"), "a.Other"));
    }

    @Test
    void unreadableRequirementsTurnOffEveryMixinWithoutItsOwnList() throws Exception {
        // Broken maps to a string, not an array, so reading fails there; Named, read before it,
        // keeps its list, while Broken and every mixin left to the star entry are off.
        IMixinConfigPlugin plugin = withRequirements("{\"Named\": [\"minecraft\"], \"Broken\": \"minecraft\"}");
        assertTrue(applies(plugin, "a.Named"), "parsed before the failure");
        assertFalse(applies(plugin, "a.Broken"));
        assertFalse(applies(plugin, "a.Other"));
        // Input that is not JSON at all yields no lists, so even Named is off.
        assertFalse(applies(withRequirements("{ not json"), "a.Named"), "not JSON at all");
    }
}
