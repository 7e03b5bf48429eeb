/*
 * Caches getAnyDescendantWithName results per model instance, keyed by part name. Each map belongs
 * to the root part that was current when it was built. Caching only happens on the render thread
 * and only for a root whose class is exactly ModelPart; every other call runs the original search.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Optional;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = HierarchicalModel.class)
public abstract class MixinHierarchicalModelParts {

    /**
     * The root that the current map belongs to, compared by reference to detect a replaced root.
     */
    @Unique
    private ModelPart echoes$cachedRoot;

    /**
     * Empty Optionals are stored too, so a name that is not found is not searched for again.
     */
    @Unique
    private Object2ObjectOpenHashMap<String, Optional<ModelPart>> echoes$partsByName;

    @Shadow
    public abstract ModelPart root();

    @WrapMethod(method = "getAnyDescendantWithName")
    private Optional<ModelPart> echoes$cachePartLookup(final String name, final Operation<Optional<ModelPart>> original) {
        final ModelPart root = this.root();
        // The cache is bypassed for a null root, a root of a ModelPart subclass, or a call from
        // another thread.
        if (root == null
            || root.getClass() != ModelPart.class
            || !RenderSystem.isOnRenderThread()) {
            return original.call(name);
        }
        // the cache belongs to one root part; a new root starts a fresh map
        Object2ObjectOpenHashMap<String, Optional<ModelPart>> byName = this.echoes$partsByName;
        // A different root instance gets a new map, so names resolved under the old root are
        // dropped.
        if (byName == null || this.echoes$cachedRoot != root) {
            byName = new Object2ObjectOpenHashMap<>(16);
            this.echoes$partsByName = byName;
            this.echoes$cachedRoot = root;
        }
        // A null here means the name is not in the map yet.
        final Optional<ModelPart> cached = byName.get(name);
        if (cached != null) {
            return cached;
        }
        final Optional<ModelPart> resolved = original.call(name);
        // Stored results are never revisited while the same root instance stays current.
        byName.put(name, resolved);
        return resolved;
    }
}
