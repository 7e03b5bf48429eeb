/*
 * Decides, for each mixin Mixin asks about, whether it is applied, using a bundled JSON table of
 * required mod ids and a user properties file. Both are read once in onLoad, which must run before
 * shouldApplyMixin since that method only consults the filled maps. A mixin is refused when the
 * file sets its simple name to false, unless it is an accessor or listed in SUPPORT, or when any
 * id it requires is not loaded.
 */
package com.obtarel.echoesoptim;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class OptimMixinPlugin implements IMixinConfigPlugin {

    /** mixin class -> mods (or class probes) required. */
    private final Map<String, List<String>> requirements = new HashMap<>();
    /** Manual overrides loaded from config/echoes_optim.properties ("NomDuFix=false"). */
    private final Properties config = new Properties();

    /** Mixins that the config file cannot switch off. */
    private static final Set<String> SUPPORT = Set.of(
            "MixinMinecraftRenderCaches",
            "MixinHolderReferenceTagEpoch",
            "MixinFdBossesEntityTracking",
            "MixinCacEntityTracking",
            "MixinBmdChunkBlockCacheCount",
            "MixinServerLevelTorchmasterSlot",
            "CriterionListenerIndexMixin",
            "FancyMenuCustomGuiInvalidateMixin",
            "SmoothStepDetectMixin",
            "MixinHumanoidArmorLayerBake",
            "MixinPlayerCacNecklace");

    @Override
    public void onLoad(String mixinPackage) {
        try (InputStream in = OptimMixinPlugin.class.getResourceAsStream("/META-INF/echoes_optim_requirements.json")) {
            // With no resource, requirements stays empty and has no "*" entry, so every mixin
            // passes the requirement check.
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    // A top-level value that is not an object, or an entry that is not an array of
                    // strings, throws and lands in the catch below.
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        List<String> ids = new ArrayList<>();
                        for (JsonElement el : entry.getValue().getAsJsonArray()) {
                            ids.add(el.getAsString());
                        }
                        requirements.put(entry.getKey(), ids);
                    }
                }
            }
        } catch (Exception e) {
            // Requirements unreadable: enable nothing optional rather than everything.
            EchoesOptim.LOG.warn("Requirements unreadable, every optional fix stays off", e);
            // Entries read before the failure stay; every mixin without one falls back to this
            // single id, which loaded must find for the mixin to apply.
            requirements.put("*", List.of("__missing__"));
        }

        Path cfg = FMLPaths.CONFIGDIR.get().resolve("echoes_optim.properties");
        try {
            if (Files.isRegularFile(cfg)) {
                try (Reader reader = Files.newBufferedReader(cfg)) {
                    config.load(reader);
                }
            } else {
                // Only a missing file is created, holding one comment line; a failed write is
                // caught and logged below like a failed read, leaving config empty so nothing is
                // switched off.
                Files.writeString(cfg, "# Create Echoes Optimisations : mettre <NomDuCorrectif>=false pour en couper un.\n");
            }
        } catch (Exception e) {
            EchoesOptim.LOG.warn("Cannot read {}", cfg, e);
        }
    }

    private static boolean loaded(String id) {
        // This id is checked by finding a class file on the plugin's or the thread's context class
        // loader instead of in the mod list.
        if (id.equals("mixinsquared")) {
            return resource("com/bawnorton/mixinsquared/TargetHandler.class");
        }
        LoadingModList mods = LoadingModList.get();
        // When LoadingModList.get() returns null, every id counts as absent.
        return mods != null && mods.getModFileById(id) != null;
    }

    private static boolean resource(String path) {
        for (ClassLoader loader : new ClassLoader[]{
                OptimMixinPlugin.class.getClassLoader(), Thread.currentThread().getContextClassLoader()}) {
            if (loader != null && loader.getResource(path) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldApplyMixin(String target, String mixin) {
        // For a name without a dot lastIndexOf gives -1, so the whole name is kept.
        String simple = mixin.substring(mixin.lastIndexOf('.') + 1);
        // Accessors and support mixins always stay on; every other mixin can be
        // switched off from the config file.
        boolean lenient = simple.endsWith("Accessor") || SUPPORT.contains(simple);
        // Missing keys default to true; only a trimmed, case-insensitive "false" disables, so
        // "MixinFoo= False" turns off MixinFoo while "no" leaves it on.
        String override = config.getProperty(simple, "true").trim();
        if (!lenient && "false".equalsIgnoreCase(override)) {
            EchoesOptim.LOG.info("{} disabled in echoes_optim.properties", simple);
            return false;
        }
        // Lenient mixins skip only the config check, not this one; the first absent id ends the
        // loop.
        for (String req : requirements.getOrDefault(simple, requirements.getOrDefault("*", List.of()))) {
            if (!loaded(req)) {
                EchoesOptim.LOG.debug("{} skipped: {} absent", simple, req);
                return false;
            }
        }
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String target, ClassNode targetClass, String mixin, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String target, ClassNode targetClass, String mixin, IMixinInfo mixinInfo) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }
}
