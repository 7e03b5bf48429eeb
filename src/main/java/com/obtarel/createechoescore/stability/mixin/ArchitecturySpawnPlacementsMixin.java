/*
 * Replaces Architectury's static spawn-placement entries list with a synchronized view once its
 * static initializer has finished.
 */
package com.obtarel.createechoescore.stability.mixin;

import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps Architectury's {@code SpawnPlacementsRegistryImpl} {@code entries} list in a
 * synchronized list.
 */
@Pseudo
@Mixin(targets = "dev.architectury.registry.level.entity.forge.SpawnPlacementsRegistryImpl", remap = false)
public abstract class ArchitecturySpawnPlacementsMixin {

    @Shadow(remap = false) private static List entries;

    @Inject(method = "<clinit>", at = @At("TAIL"), remap = false)
    private static void echoes$synchronizeEntries(CallbackInfo ci) {
        // A null list is left alone; the wrapper guards single calls only, so iterating it still
        // needs a block synchronized on the wrapper.
        if (entries != null) {
            entries = Collections.synchronizedList(entries);
        }
    }
}
