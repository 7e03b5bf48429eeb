/*
 * Skips the Level.getEntitiesOfClass search inside HarpoonEnchantmentHandler.onEntityTick when the
 * level's entity manager counts no tethered harpoons. The count comes from
 * FisheryHarpoonTrackingMixin, which makes PersistentEntitySectionManager implement HarpoonCount,
 * and the manager is reached through ServerLevelEntityManagerAccessor.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.adonis.createfisheryindustry.event.HarpoonEnchantmentHandler;
import com.obtarel.echoesoptim.mixin.serveur.ServerLevelEntityManagerAccessor;
import com.obtarel.echoesoptim.s2.HarpoonCount;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(value = HarpoonEnchantmentHandler.class, remap = false)
public abstract class FisheryHarpoonTickSearchMixin {
    @WrapOperation(
            method = "onEntityTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;getEntitiesOfClass(Ljava/lang/Class;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;"
            )
    )
    private static List<?> echoes$noHarpoonNoSearch(Level level, Class<?> filter, AABB area, Predicate<?> predicate, Operation<List<?>> original) {
        // Aucun harpon suivi dans ce niveau : la recherche ne trouverait rien.
        if (level instanceof ServerLevel server
                && server instanceof ServerLevelEntityManagerAccessor accessor
                && accessor.echoes$serveurEntityManager() instanceof HarpoonCount harpoons
                && harpoons.echoes$harpoons() == 0) {
            // Every condition must hold; a client level, a manager without the counter, or a
            // non-zero count all fall through to the real search.
            return List.of();
        }

        // Arguments are forwarded unchanged, including the handler's own predicate.
        return original.call(level, filter, area, predicate);
    }
}
