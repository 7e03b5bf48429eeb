package com.obtarel.echoesoptim.mixin.s2;

import com.obtarel.echoesoptim.s2.SwarmBeeCount;

import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.sweenus.simplyswords.entity.SimplySwordsBeeEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps a count of Simply Swords bees in the entity manager, raised when a bee
 * starts and lowered when it stops, so the count can be read without scanning entities.
 */
@Mixin(PersistentEntitySectionManager.class)
public abstract class SimplySwordsBeeTrackingMixin implements SwarmBeeCount {

    /**
     * This count belongs to each entity manager, so each level counts only its own bees. It starts
     * at zero.
     */
    @Unique
    private int echoes$swarmBees;

    /**
     * Only bee entities change the count. Each start must be matched by exactly one stop, or the
     * count drifts and never returns to zero.
     */
    @Inject(method = "startTracking", at = @At("HEAD"))
    private void echoes$beeStart(EntityAccess entity, CallbackInfo ci) {
        if (entity instanceof SimplySwordsBeeEntity) {
            this.echoes$swarmBees++;
        }
    }

    /**
     * A stop with no matching start pushes the count below zero.
     */
    @Inject(method = "stopTracking", at = @At("HEAD"))
    private void echoes$beeStop(EntityAccess entity, CallbackInfo ci) {
        if (entity instanceof SimplySwordsBeeEntity) {
            this.echoes$swarmBees--;
        }
    }

    /**
     * Any non-zero value, even a negative one, lets the hivemind logic run.
     */
    @Override
    public int echoes$swarmBees() {
        return this.echoes$swarmBees;
    }
}
