/*
 * Adds a per-ServerLevel slot, exposed through TorchmasterRegistrySlot, where a Torchmaster
 * registry lookup result can be stored and read back.
 */
package com.obtarel.echoesoptim.mixin.serveur;

import com.obtarel.echoesoptim.serveur.TorchmasterRegistrySlot;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ServerLevel.class)
public abstract class MixinServerLevelTorchmasterSlot implements TorchmasterRegistrySlot {

    /**
     * The field is null until first set, and volatile publishes writes across threads.
     */
    @Unique
    private volatile Object echoes$tmRegistry;

    @Override
    public Object echoes$tmRegistry() { return this.echoes$tmRegistry; }

    @Override
    public void echoes$setTmRegistry(Object registry) { this.echoes$tmRegistry = registry; }
}
