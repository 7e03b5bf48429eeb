/*
 * Keeps a per-manager count of TetheredHarpoonEntity instances: each startTracking of one adds
 * one, each stopTracking subtracts one, and echoes$harpoons() reports the current value through
 * HarpoonCount. FisheryHarpoonTickSearchMixin reads this count to decide whether a harpoon search
 * can be skipped.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.adonis.createfisheryindustry.entity.TetheredHarpoonEntity;
import com.obtarel.echoesoptim.s2.HarpoonCount;

import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PersistentEntitySectionManager.class)
public abstract class FisheryHarpoonTrackingMixin implements HarpoonCount {
    /**
     * Starts at zero for each manager and is held only in memory.
     */
    @Unique
    private int echoes$harpoons;

    @Inject(method = "startTracking", at = @At("HEAD"))
    private void echoes$harpoonStart(EntityAccess entity, CallbackInfo ci) {
        // Counted at HEAD, before the original method records the entity.
        if (entity instanceof TetheredHarpoonEntity) {
            echoes$harpoons++;
        }
    }

    @Inject(method = "stopTracking", at = @At("HEAD"))
    private void echoes$harpoonStop(EntityAccess entity, CallbackInfo ci) {
        if (entity instanceof TetheredHarpoonEntity) {
            // Mirrors the increment, so one start and one stop of the same harpoon leave the count
            // where it was.
            echoes$harpoons--;
        }
    }

    @Override
    public int echoes$harpoons() {
        return echoes$harpoons;
    }
}
