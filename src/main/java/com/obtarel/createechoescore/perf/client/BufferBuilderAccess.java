/*
 * Mixin accessor interface; a BufferBuilder cast to it returns the value of its private fastFormat
 * boolean.
 */
package com.obtarel.createechoescore.perf.client;

import com.mojang.blaze3d.vertex.BufferBuilder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read access to BufferBuilder's private fastFormat flag.
 */
@Mixin(BufferBuilder.class)
public interface BufferBuilderAccess {

    @Accessor("fastFormat")
    boolean echoesperf$fastFormat();
}
