package com.obtarel.echoesoptim.mixin.t3;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.Reference2ReferenceLinkedOpenHashMap;

import java.util.List;

import me.pepperbell.continuity.client.render.QuadCollection;
import me.pepperbell.continuity.client.render.QuadCollector;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * While only one render layer has been collected, the "all" buckets share the
 * layer's own bucket lists; they are copied only once a second layer appears.
 */
@Mixin(QuadCollector.class)
public abstract class ContinuityQuadCollectorShareMixin {
    @Shadow @Final private Reference2ReferenceLinkedOpenHashMap<RenderType, List<BakedQuad>[]> byLayer;
    @Shadow @Final private List<BakedQuad>[] all;

    @Shadow private static List<BakedQuad>[] createBuckets() { throw new AssertionError(); }
    @Shadow private static List<BakedQuad> bucket(List<BakedQuad>[] buckets, int index) { throw new AssertionError(); }

    @Overwrite
    private void add(BakedQuad quad, @Nullable Direction face, RenderType layer) {
        int index = QuadCollection.bucketIndex(face);

        List<BakedQuad>[] buckets = byLayer.get(layer);
        if (buckets == null) {
            buckets = createBuckets();
            byLayer.put(layer, buckets);

            // True only when this add introduced the second layer. Later layers find "all" already
            // holding its own lists.
            if (byLayer.size() == 2) {
                // Second layer: the lists shared with the first layer so far
                // are copied so "all" stops sharing them.
                for (int i = 0; i < all.length; i++) {
                    // Faces that got no quad yet have no list to copy.
                    if (all[i] != null) {
                        all[i] = new ObjectArrayList<>(all[i]);
                    }
                }
            }
        }

        List<BakedQuad> bucket = bucket(buckets, index);
        bucket.add(quad);

        // With one layer, "all" aliases the layer's list, so the single add above already puts the
        // quad in both. Adding it again would duplicate it.
        if (byLayer.size() == 1) {
            all[index] = bucket;
        } else {
            bucket(all, index).add(quad);
        }
    }
}
