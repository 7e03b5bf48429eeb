/*
 * Checks the mixin wiring by reading files and annotations, without applying any mixin.
 * configsListEveryMixinOnce parses each declared config's JSON from the classpath, resolves its
 * entries against the config's package and inspects their class bytes with ASM. It then walks the
 * compiled mod classes for @Mixin classes that no config named, using the name-to-config map
 * filled in the first pass. handlersCarryTheirInjectors reads each handler's @Inject targets by
 * reflection and confirms that the named target methods exist with the expected parameters.
 */
package com.obtarel.createechoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.obtarel.createechoescore.mixin.ThirdPartyResourceSanitizerMixin;
import com.obtarel.createechoescore.perf.client.DirectoryListerMixin;
import com.obtarel.createechoescore.punchy.mixin.PikeAttackMixin;
import com.obtarel.echoesoptim.mixin.s2.FisheryHarpoonTrackingMixin;
import com.obtarel.echoesoptim.mixin.u4.LootrClientTickersResetMixin;

import example.ModHost;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.sources.DirectoryLister;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Every mixin config that mods.toml declares parses and lists existing @Mixin classes, and every
 * @Mixin class of the mod is listed in exactly one config, but those the README names as left out.
 */
class MixinConfigWiringTest {
    /**
     * The mixins the README names as left out of every config.
     */
    private static final Set<String> LEFT_OUT = Set.of("com.obtarel.createechoescore.mixin.CreateEchoesClientMixin");

    /**
     * This is the internal descriptor form in which ASM reports annotation types, not a dotted
     * class name.
     */
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";

    @Test
    void configsListEveryMixinOnce() throws Exception {
        // put returns the config that already listed a name, so a class listed twice is caught,
        // whether in one config, in two sides of one config or in two configs.
        Map<String, String> listedIn = new HashMap<>();
        for (String config : ModHost.mixinConfigs()) {
            JsonObject json;
            try (InputStream in = resource(config)) {
                // A file that is not a JSON object fails here, before any entry is checked.
                json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            String pkg = json.get("package").getAsString();
            // A plugin is optional; when one is named, its class file must be on the classpath.
            if (json.has("plugin")) {
                assertNotNull(resource(classFile(json.get("plugin").getAsString())), config + " plugin");
            }
            // A missing side array is skipped, and a class listed under both mixins and client
            // counts as a duplicate.
            for (String side : new String[] {"mixins", "client", "server"}) {
                if (!json.has(side)) {
                    continue;
                }
                for (JsonElement entry : json.getAsJsonArray(side)) {
                    String name = pkg + "." + entry.getAsString();
                    // resource returns null for a class file that doesn't exist, and
                    // try-with-resources accepts a null resource, so the null check inside the
                    // assertion fails with a message instead of a NullPointerException.
                    try (InputStream in = resource(classFile(name))) {
                        assertTrue(in != null && isMixin(in.readAllBytes()), name + " in " + config + " is no @Mixin class");
                    }
                    String previous = listedIn.put(name, config);
                    assertTrue(previous == null, name + " listed in " + previous + " and " + config);
                }
            }
        }

        // The root is the location the mod's main class was loaded from; every class file below it
        // is checked.
        Path root = Path.of(CreateEchoesCore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Set<String> unlisted = new TreeSet<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // For example, com/obtarel/x/FooMixin.class becomes com.obtarel.x.FooMixin, and
                // nested classes keep their $ suffix.
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                // LEFT_OUT exempts its classes only from this unlisted check; a config that did
                // list one would still be checked normally.
                if (isMixin(Files.readAllBytes(file)) && !listedIn.containsKey(name) && !LEFT_OUT.contains(name)) {
                    unlisted.add(name);
                }
            }
        }
        // The TreeSet keeps the names sorted, and comparing with an empty set prints all of them
        // on failure.
        assertEquals(Set.of(), unlisted, "@Mixin classes in no config");
    }

    /**
     * Handlers whose injectors name their target's method: the model listing sanitizer, the atlas
     * lister's run, Punchy's spear attack clip, the entity manager's tracking that counts harpoons
     * and the client's level change that forgets Lootr tickers (the stand-ins declare the last three).
     */
    @Test
    void handlersCarryTheirInjectors() throws Exception {
        assertEquals(List.of("listResources"), injected(ThirdPartyResourceSanitizerMixin.class, "createEchoes$filterBrokenModelResources"));
        assertEquals(List.of("run"), injected(DirectoryListerMixin.class, "echoesperf$rememberManager"));
        // getMethod throws NoSuchMethodException instead of returning null, so this line fails by
        // exception if run's parameters change; it finds public methods, inherited ones included.
        assertNotNull(DirectoryLister.class.getMethod("run", ResourceManager.class, SpriteSource.Output.class));
        assertEquals(List.of("resolveSpearAttackClip"), injected(PikeAttackMixin.class, "echoes$pikeAttack"));
        assertEquals(List.of("startTracking"), injected(FisheryHarpoonTrackingMixin.class, "echoes$harpoonStart"));
        assertEquals(List.of("stopTracking"), injected(FisheryHarpoonTrackingMixin.class, "echoes$harpoonStop"));
        // getDeclaredMethod finds methods of any visibility but only those declared in
        // PersistentEntitySectionManager itself.
        assertNotNull(PersistentEntitySectionManager.class.getDeclaredMethod("startTracking", EntityAccess.class));
        assertNotNull(PersistentEntitySectionManager.class.getDeclaredMethod("stopTracking", EntityAccess.class));
        assertEquals(List.of("updateLevelInEngines"), injected(LootrClientTickersResetMixin.class, "echoes$forgetLootrTickers"));
        assertNotNull(Minecraft.class.getDeclaredMethod("updateLevelInEngines", ClientLevel.class));
    }

    private static List<String> injected(Class<?> mixin, String handler) {
        // Takes the first declared method with the handler's name; a missing handler throws
        // NoSuchElementException.
        Method method = Arrays.stream(mixin.getDeclaredMethods()).filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        Inject inject = method.getAnnotation(Inject.class);
        // A handler without @Inject yields an empty list, so the assertion shows the expected
        // target next to [].
        return inject == null ? List.of() : List.of(inject.method());
    }

    private static InputStream resource(String path) {
        // The leading slash resolves from the classpath root; the result is null when nothing is
        // there.
        return MixinConfigWiringTest.class.getResourceAsStream("/" + path);
    }

    private static String classFile(String className) {
        return className.replace('.', '/') + ".class";
    }

    private static boolean isMixin(byte[] classFile) throws IOException {
        // A one-element array serves as a flag the anonymous visitor can set.
        boolean[] found = {false};
        // SKIP_CODE skips method bodies, and this visitor overrides only the class-level
        // visitAnnotation, so method and field annotations are never seen.
        new ClassReader(classFile).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                // ASM calls this for both visible and invisible annotations, so @Mixin is found
                // whatever its retention.
                found[0] |= descriptor.equals(MIXIN);
                // Returning null tells ASM not to visit the annotation's values.
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return found[0];
    }
}
