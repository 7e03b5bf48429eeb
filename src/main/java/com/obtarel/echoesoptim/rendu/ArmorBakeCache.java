package com.obtarel.echoesoptim.rendu;

import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Cache des models d'armure bakes, par location de layer.
 *
 * <p>La n-ieme utilisation d'une location dans une passe reutilise la n-ieme instance en cache.
 */
public final class ArmorBakeCache {

    /**
     * parts holds the flattened tree, so reuse can reset every part without walking the hierarchy
     * again.
     */
    private record Baked(ModelPart root, ModelPart[] parts) {}

    private static final Map<ModelLayerLocation, List<Baked>> CACHE = new HashMap<>();

    /** Nombre d'utilisations de chaque location dans la passe courante. */
    private static final Object2IntOpenHashMap<ModelLayerLocation> USES = new Object2IntOpenHashMap<>();

    private static int depth;

    private ArmorBakeCache() {
    }

    /** Ouvre une passe ; les appels imbriques sont comptes et seule la premiere remet les compteurs a zero. */
    public static void enter() {
        // Depth only rises on the render thread, so calls from other threads never open a pass or
        // clear the counters.
        if (RenderSystem.isOnRenderThread() && depth++ == 0) USES.clear();
    }

    public static void exit() {
        if (depth > 0 && RenderSystem.isOnRenderThread()) {
            depth--;
        }
    }

    public static boolean active() {
        return depth > 0 && RenderSystem.isOnRenderThread();
    }

    public static ModelPart reuse(ModelLayerLocation location) {
        // addTo returns the count before adding, so the first use of a location in a pass gets
        // index 0.
        int use = USES.addTo(location, 1);
        List<Baked> models = CACHE.get(location);
        if (models == null || use >= models.size()) return null;
        Baked baked = models.get(use);
        for (ModelPart part : baked.parts) {
            part.resetPose();
            part.visible = true;
            part.skipDraw = false;
        }
        return baked.root;
    }

    public static void store(ModelLayerLocation location, ModelPart root) {
        ModelPart[] parts = root.getAllParts().toArray(ModelPart[]::new);
        // les sous-classes de ModelPart ne sont pas mises en cache
        for (ModelPart part : parts) {
            // A single subclassed part rejects the whole tree, and nothing is stored for this
            // location.
            if (part.getClass() != ModelPart.class) return;
        }
        List<Baked> models = CACHE.computeIfAbsent(location, l -> new ArrayList<>(2));
        // After the n-th use the count is n+1; the model is added only when it fills exactly the
        // next free slot, so indices follow use order and a repeated store adds nothing.
        if (USES.getInt(location) - 1 == models.size()) models.add(new Baked(root, parts));
    }

    public static void clear() {
        CACHE.clear();
        USES.clear();
    }
}
