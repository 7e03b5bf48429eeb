package com.obtarel.echoesoptim.mixin.serveur;

import com.bobmowzie.mowziesmobs.server.entity.elokosa.EntityElokosaFollower;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Renvoie le leader déjà connu d'un {@link EntityElokosaFollower} quand il passe les mêmes contrôles que la
 * résolution par UUID ; dans tous les autres cas, la méthode d'origine s'exécute.
 */
@Mixin(value = EntityElokosaFollower.class, remap = false)
public abstract class MixinEntityElokosaFollower {

    @Shadow
    protected LivingEntity leader;

    @Shadow
    @Final
    private Class<?> leaderClass;

    @Inject(method = "getLeader", at = @At("HEAD"), cancellable = true, remap = false)
    private void echoes$knownLeader(CallbackInfoReturnable<LivingEntity> cir) {
        LivingEntity cached = this.leader;
        // With no cached leader, the original UUID lookup runs.
        if (cached == null) return;

        EntityElokosaFollower self = (EntityElokosaFollower) (Object) this;
        if (!(self.level() instanceof ServerLevel serverLevel)) return;

        Optional<UUID> uuid = self.getLeaderUUID();
        // The stored UUID must still name the cached entity.
        if (uuid.isEmpty() || !uuid.get().equals(cached.getUUID())) return;

        // Même entité dans le niveau, bonne classe, pas spectateur, taille et distance acceptables.
        if (serverLevel.getEntity(uuid.get()) != cached || !this.leaderClass.isInstance(cached) || cached.isSpectator()) return;
        // Leaders wider or taller than 4 blocks go through the original lookup.
        if (cached.getBbWidth() > 4.0f || cached.getBbHeight() > 4.0f) return;
        // The leader's box must touch the follower's box grown by 32 blocks on every axis.
        if (!cached.getBoundingBox().intersects(self.getBoundingBox().inflate(32.0, 32.0, 32.0))) return;

        cir.setReturnValue(cached);
    }
}
