/*
 * After MultiPackResourceManager.listResources returns for the models folder, removes entries from
 * the result map: seven fixed elsatec_oryn_core JSON files, hammerlib:models/block/test.json, and
 * every tfc, afc or immersiveengineering model whose mod is not loaded. Keys are compared by their
 * String.valueOf text in namespace:path form. The return value is replaced only when at least one
 * entry was dropped. Mod-loaded checks go through reflection to NeoForge's ModList and are cached
 * per mod id.
 */
package com.obtarel.createechoescore.mixin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.minecraft.server.packs.resources.MultiPackResourceManager", remap = false)
public abstract class ThirdPartyResourceSanitizerMixin {
    /**
     * Exact resource keys removed whatever mods are loaded.
     */
    private static final Set<String> ELSATEC$ORYN_NON_MODELS = Set.of(
            "elsatec_oryn_core:models/assembly/catalog.json",
            "elsatec_oryn_core:models/door/folding_bulkhead.json",
            "elsatec_oryn_core:models/furnishings/catalog.json",
            "elsatec_oryn_core:models/manufacture/products.json",
            "elsatec_oryn_core:models/ruins/expansion.json",
            "elsatec_oryn_core:models/runtime/grid_v28/catalog.json",
            "elsatec_oryn_core:models/runtime/oryn_machines/dynamo/v8_runtime_contract.json"
    );
    /**
     * Caches the first answer for each mod id, including the fallback given after a failed lookup.
     */
    private static final Map<String, Boolean> ELSATEC$MOD_CACHE = new ConcurrentHashMap<>();

    @Inject(method = "listResources", at = @At("RETURN"), cancellable = true, require = 0, remap = false)
    private void createEchoes$filterBrokenModelResources(String path, Predicate<?> filter, CallbackInfoReturnable<Map<?, ?>> cir) {
        // Accepts "models" or "models/..." only: "models/block" continues, "textures" or "modelsx"
        // returns at once.
        if (path == null || (!path.equals("models") && !path.startsWith("models/"))) {
            return;
        }

        Map returnValue = cir.getReturnValue();
        if (returnValue == null || returnValue.isEmpty()) {
            return;
        }

        boolean tfcMissing = !createEchoes$isModLoaded("tfc");
        boolean afcMissing = !createEchoes$isModLoaded("afc");
        boolean immersiveMissing = !createEchoes$isModLoaded("immersiveengineering");

        // LinkedHashMap keeps the surviving entries in the original iteration order.
        Map filtered = new LinkedHashMap(returnValue.size());
        boolean removed = false;
        for (Map.Entry entry : ((Set<Map.Entry>) returnValue.entrySet())) {
            String resource = String.valueOf(entry.getKey());
            // For example "tfc:models/block/rock.json" is dropped only when tfc is not loaded,
            // while the fixed keys are dropped always.
            boolean remove = ELSATEC$ORYN_NON_MODELS.contains(resource)
                    || "hammerlib:models/block/test.json".equals(resource)
                    || (tfcMissing && resource.startsWith("tfc:models/"))
                    || (afcMissing && resource.startsWith("afc:models/"))
                    || (immersiveMissing && resource.startsWith("immersiveengineering:models/"));

            if (remove) {
                removed = true;
            } else {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }

        // With nothing removed the original map is returned, so the copy is thrown away.
        if (removed) {
            cir.setReturnValue(filtered);
        }
    }

    private static boolean createEchoes$isModLoaded(String modId) {
        // The lambda catches its own failures, so computeIfAbsent always stores a non-null
        // Boolean.
        return ELSATEC$MOD_CACHE.computeIfAbsent(modId, ignored -> {
            try {
                Class<?> modListClass = Class.forName("net.neoforged.fml.ModList");
                Object modList = modListClass.getMethod("get").invoke(null);
                java.lang.reflect.Method isLoaded = modListClass.getMethod("isLoaded", String.class);
                // Boolean.TRUE.equals turns a null or non-Boolean result into false.
                return Boolean.TRUE.equals(isLoaded.invoke(modList, modId));
            } catch (Throwable ignored2) {
                // Any reflective failure counts as loaded, so the tfc, afc and
                // immersiveengineering filters stay off rather than removing models wrongly.
                return true;
            }
        });
    }
}
