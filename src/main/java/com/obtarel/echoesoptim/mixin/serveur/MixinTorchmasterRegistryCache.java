/*
 * Wraps Torchmaster.getRegistryForLevel so each server level keeps its first non-empty result in
 * the slot added by MixinServerLevelTorchmasterSlot. Later calls return that result without
 * running the original lookup.
 */
package com.obtarel.echoesoptim.mixin.serveur;

import com.obtarel.echoesoptim.serveur.TorchmasterRegistrySlot;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.xalcon.torchmaster.Torchmaster;
import net.xalcon.torchmaster.logic.entityblocking.IBlockingLightManager;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = Torchmaster.class, remap = false)
public abstract class MixinTorchmasterRegistryCache {

    @WrapMethod(method = "getRegistryForLevel")
    private static Optional<IBlockingLightManager> echoes$cachedRegistry(Level level, Operation<Optional<IBlockingLightManager>> original) {
        if (!(level instanceof ServerLevel) || !(level instanceof TorchmasterRegistrySlot slot)) {
            // Pas de niveau serveur avec emplacement de cache : appel direct de l'original.
            return original.call(level);
        }

        Object cached = slot.echoes$tmRegistry();
        // Only Optional values are ever stored below, so the cast holds; nothing here clears the
        // slot.
        if (cached != null) return (Optional<IBlockingLightManager>) cached;

        Optional<IBlockingLightManager> fresh = original.call(level);
        // Empty results are not stored, so the original lookup is retried on each call until it
        // finds a registry.
        if (fresh.isPresent()) slot.echoes$setTmRegistry(fresh);
        return fresh;
    }
}
