/*
 * Checks which mixins CorePerformanceMixinPlugin lets apply, first with no mods directory and then
 * with the two echoes.perf.disable system properties set.
 */
package com.obtarel.createechoescore.perf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CorePerformanceMixinPluginTest {
    private static final String SABLE = "com.obtarel.createechoescore.perf.mixin.SableEmptyPassMarkerMixin";
    private static final String BAKE = "com.obtarel.createechoescore.perf.mixin.DegenerateQuadBakeMixin";
    private static final String BUILDER = "net.minecraft.client.resources.model.SimpleBakedModel$Builder";

    @Test
    void withoutThePinnedJarsOnlySableStaysOffAndTheSwitchesTurnTheRestOff() {
        // The test runs with no mods directory in the working directory, and in that case only the
        // Sable mixin is refused.
        assertFalse(Files.exists(Path.of("mods")));
        CorePerformanceMixinPlugin plugin = new CorePerformanceMixinPlugin();
        plugin.onLoad("com.obtarel.createechoescore.perf.mixin");
        assertFalse(plugin.shouldApplyMixin(SableEmptyPassPatch.TARGET_CLASS, SABLE));
        assertTrue(plugin.shouldApplyMixin(BUILDER, BAKE));
        assertTrue(plugin.shouldApplyMixin("net.minecraft.client.renderer.entity.ItemRenderer", "other.ItemRendererMixin"));

        // Each switch turns off just its own mixin; a mixin the plugin has no switch for still
        // applies.
        System.setProperty("echoes.perf.disable.modelCleanup", "true");
        System.setProperty("echoes.perf.disable.sable", "true");
        try {
            assertFalse(plugin.shouldApplyMixin(BUILDER, BAKE));
            assertFalse(plugin.shouldApplyMixin(SableEmptyPassPatch.TARGET_CLASS, SABLE));
            assertTrue(plugin.shouldApplyMixin("net.minecraft.client.renderer.entity.ItemRenderer", "other.ItemRendererMixin"));
        } finally {
            System.clearProperty("echoes.perf.disable.modelCleanup");
            System.clearProperty("echoes.perf.disable.sable");
        }
    }
}
