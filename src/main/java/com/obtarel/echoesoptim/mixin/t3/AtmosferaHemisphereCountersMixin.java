/*
 * Replaces a hemisphere's add, clear and query methods with counters kept in four concurrent maps.
 * Each add samples one position and bumps the counter for its block, for each of the block's tags,
 * for its biome and for each biome tag, plus the shadowed block count and sky-visibility total.
 * Each query divides one counter by the block count, so it returns a fraction such as 0.25, not a
 * value out of 100. clear zeroes counters without removing entries, so counters created before a
 * reset are reused after it.
 */
package com.obtarel.echoesoptim.mixin.t3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Counts blocks, block tags, biomes and biome tags of a hemisphere in
 * concurrent counter maps. The counts are only read as percentages of the
 * block count, and clearing resets the counters in place.
 */
@Mixin(targets = "com.leclowndu93150.atmosfera.world.context.Hemisphere")
public abstract class AtmosferaHemisphereCountersMixin {
    /**
     * Denominator of every query; add bumps it once per sampled position.
     */
    @Shadow @Final private AtomicInteger blockCount;
    /**
     * Number of sampled positions whose sky light was full.
     */
    @Shadow @Final private AtomicInteger skyVisibility;

    @Unique private final Map<Object, AtomicInteger> echoes$blockTypes = new ConcurrentHashMap<>();
    /**
     * Tags are keyed by their ResourceLocation, so a TagKey passed to a query matches whatever tag
     * instance add counted.
     */
    @Unique private final Map<Object, AtomicInteger> echoes$blockTags = new ConcurrentHashMap<>();
    @Unique private final Map<Object, AtomicInteger> echoes$biomeTypes = new ConcurrentHashMap<>();
    @Unique private final Map<Object, AtomicInteger> echoes$biomeTags = new ConcurrentHashMap<>();

    /**
     * Plain get first, so a key that already exists is bumped without computeIfAbsent; on a miss,
     * computeIfAbsent makes concurrent callers share a single counter, so no increment is lost.
     */
    @Unique
    private static void echoes$count(Map<Object, AtomicInteger> map, Object key) {
        AtomicInteger counter = map.get(key);
        if (counter == null) {
            counter = map.computeIfAbsent(key, k -> new AtomicInteger());
        }
        counter.incrementAndGet();
    }

    /**
     * A key that was never counted reads as 0 rather than being inserted.
     */
    @Unique
    private static int echoes$get(Map<Object, AtomicInteger> map, Object key) {
        AtomicInteger counter = map.get(key);
        return counter == null ? 0 : counter.get();
    }

    @Overwrite
    private void add(Level level, BlockPos pos) {
        Block block = level.getBlockState(pos).getBlock();
        echoes$count(echoes$blockTypes, block);

        Map<Object, AtomicInteger> blockTags = this.echoes$blockTags;
        block.builtInRegistryHolder().tags().forEach(tag -> echoes$count(blockTags, tag.location()));

        Holder<Biome> biomeHolder = level.getBiome(pos);
        Biome biome = biomeHolder.value();
        Map<Object, AtomicInteger> biomeTags = this.echoes$biomeTags;
        biomeHolder.tags().forEach(tag -> echoes$count(biomeTags, tag.location()));
        echoes$count(echoes$biomeTypes, biome);

        // Only full sky light (15) counts as visible sky.
        skyVisibility.addAndGet(level.getBrightness(LightLayer.SKY, pos) / 15);

        // Incremented after all the per-key counters, once per call.
        blockCount.incrementAndGet();
    }

    @Overwrite
    private void clear() {
        blockCount.set(0);
        skyVisibility.set(0);
        // Entries stay in the maps after clear, so the later count calls for the same keys take
        // the get-only path.
        for (AtomicInteger counter : echoes$blockTypes.values()) {
            counter.set(0);
        }
        for (AtomicInteger counter : echoes$blockTags.values()) {
            counter.set(0);
        }
        for (AtomicInteger counter : echoes$biomeTypes.values()) {
            counter.set(0);
        }
        for (AtomicInteger counter : echoes$biomeTags.values()) {
            counter.set(0);
        }
    }

    @Overwrite
    public float getBlockTypePercentage(Block block) {
        // E.g. 30 matching blocks out of 120 sampled gives 30f / 120 = 0.25.
        return (float) echoes$get(echoes$blockTypes, block) / blockCount.get();
    }

    @Overwrite
    public float getBlockTagPercentage(TagKey<Block> tag) {
        return (float) echoes$get(echoes$blockTags, tag.location()) / blockCount.get();
    }

    @Overwrite
    public float getBiomePercentage(Biome biome) {
        return (float) echoes$get(echoes$biomeTypes, biome) / blockCount.get();
    }

    @Overwrite
    public float getBiomeTagPercentage(TagKey<Biome> tag) {
        return (float) echoes$get(echoes$biomeTags, tag.location()) / blockCount.get();
    }
}
