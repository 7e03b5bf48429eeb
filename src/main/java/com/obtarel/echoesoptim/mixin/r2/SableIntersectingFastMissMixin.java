/*
 * Adds a fast exit to the Sable companion's getAllIntersecting. At its head, SableParticleBounds
 * decides from the level and box whether any match is possible, and the full query only runs when
 * that check cannot rule one out.
 */
package com.obtarel.echoesoptim.mixin.r2;

import com.obtarel.echoesoptim.r2.SableParticleBounds;

import dev.ryanhcode.sable.ActiveSableCompanion;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Returns an empty list when the box misses every known sub-level bound,
 * skipping the full intersection query.
 */
@Mixin(ActiveSableCompanion.class)
public abstract class SableIntersectingFastMissMixin {

    /**
     * HEAD placement means the check costs one call on every lookup, and the original body is
     * untouched whenever missesAll is false.
     */
    @Inject(method = "getAllIntersecting", at = @At("HEAD"), cancellable = true)
    private void echoes$fastMiss(final Level level, final BoundingBox3dc bounds,
                                 final CallbackInfoReturnable<Iterable<SubLevel>> cir) {
        if (SableParticleBounds.missesAll(level, bounds)) {
            // Setting a return value on this cancellable callback also ends the method. List.of()
            // is an immutable empty list shared across calls.
            cir.setReturnValue(List.of());
        }
    }
}
