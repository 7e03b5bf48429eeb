/*
 * Lets HivemindSwarmManager.hasActive skip its own work when the level's entity manager counts no
 * Simply Swords bees, using the counter kept by SimplySwordsBeeTrackingMixin through
 * SwarmBeeCount.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.obtarel.echoesoptim.mixin.serveur.ServerLevelEntityManagerAccessor;
import com.obtarel.echoesoptim.s2.SwarmBeeCount;

import net.minecraft.server.level.ServerLevel;
import net.sweenus.simplyswords.world.HivemindSwarmManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers {@code false} when the bee counter of the level's entity
 * manager is zero.
 */
@Pseudo
@Mixin(value = HivemindSwarmManager.class, remap = false)
public abstract class SimplySwordsHivemindIdleMixin {

    @Inject(method = "hasActive", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$noBee(ServerLevel serverLevel, CallbackInfoReturnable<Boolean> cir) {
        // Every pattern test must pass. A level without the accessor, a manager without the
        // counter, or any nonzero count, negative included, falls through to the original
        // hasActive.
        if (serverLevel instanceof ServerLevelEntityManagerAccessor accessor
                && accessor.echoes$serveurEntityManager() instanceof SwarmBeeCount count
                && count.echoes$swarmBees() == 0) {
            // Returning false cancels the original method, so a level with no bees never runs the
            // swarm lookup.
            cir.setReturnValue(false);
        }
    }
}
