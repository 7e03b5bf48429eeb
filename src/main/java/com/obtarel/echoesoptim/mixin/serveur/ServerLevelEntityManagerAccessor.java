/*
 * Exposes ServerLevel's entityManager field through a generated getter; callers cast a ServerLevel
 * to this interface to reach it.
 */
package com.obtarel.echoesoptim.mixin.serveur;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Donne accès au gestionnaire d'entités {@code entityManager} d'un {@link ServerLevel}.
 */
@Mixin(ServerLevel.class)
public interface ServerLevelEntityManagerAccessor {
    /**
     * Mixin generates the body, which returns the named field.
     */
    @Accessor("entityManager")
    PersistentEntitySectionManager<Entity> echoes$serveurEntityManager();
}
