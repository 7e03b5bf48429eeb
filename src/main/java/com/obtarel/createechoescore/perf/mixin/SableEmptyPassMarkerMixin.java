package com.obtarel.createechoescore.perf.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Empty marker mixin on Sodium's world renderer.
 *
 * <p>It is {@code @Pseudo}, so it stays inert when the target class is absent.
 */
@Pseudo
@Mixin(
        targets = "net.caffeinemc.mods.sodium.client.render.SodiumWorldRenderer",
        priority = 900,
        remap = false)
public abstract class SableEmptyPassMarkerMixin {}
