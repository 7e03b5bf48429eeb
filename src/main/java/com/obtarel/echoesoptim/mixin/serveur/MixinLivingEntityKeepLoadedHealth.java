package com.obtarel.echoesoptim.mixin.serveur;

import com.obtarel.echoesoptim.serveur.DeferredHealth;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Conserve la santé sauvegardée d'une entité rechargée : si la valeur lue a été réduite à l'application,
 * elle est réappliquée côté serveur pendant au plus 200 ticks.
 */
@Mixin(LivingEntity.class)
public abstract class MixinLivingEntityKeepLoadedHealth implements DeferredHealth {

    /** Santé lue dans la sauvegarde. */
    @Unique
    private float echoes$savedHealth;

    /** Dernière santé appliquée. */
    @Unique
    private float echoes$appliedHealth;

    /** Ticks restants pour la restauration. */
    @Unique
    private int echoes$healthTicks;

    @WrapOperation(method = "readAdditionalSaveData", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;setHealth(F)V"))
    private void echoes$rememberSavedHealth(LivingEntity self, float health, Operation<Void> original) {
        // setHealth runs first, so the health read afterwards already includes any clamp to max
        // health applied during loading.
        original.call(self, health);
        this.echoes$deferHealth(health);
    }

    @Override
    public void echoes$deferHealth(float health) {
        LivingEntity self = (LivingEntity) (Object) this;
        Level level = self.level();
        if (level == null || level.isClientSide) return;

        // Report seulement si la santé sauvegardée dépasse la santé actuelle, elle-même positive.
        float current = self.getHealth();
        if (health > current && current > 0.0f) {
            this.echoes$savedHealth = health;
            this.echoes$appliedHealth = current;
            // 200 ticks, ten seconds at 20 ticks per second.
            this.echoes$healthTicks = 20 * 10;
        } else {
            // Zero cancels any restoration still pending from an earlier call.
            this.echoes$healthTicks = 0;
        }
    }

    /** Réapplique la santé sauvegardée tant que la santé n'a pas changé entre-temps et que l'entité est vivante. */
    @Inject(method = "tick", at = @At("TAIL"))
    private void echoes$restoreSavedHealth(CallbackInfo ci) {
        if (this.echoes$healthTicks <= 0) return;

        LivingEntity self = (LivingEntity) (Object) this;
        float current = self.getHealth();
        // Any change since the last applied value, such as damage or healing, or death, stops
        // restoration so the saved value never overwrites it.
        if (current != this.echoes$appliedHealth || self.isDeadOrDying()) {
            this.echoes$healthTicks = 0;
            return;
        }

        // Example: saved 30, max 24, current 20 gives target 24. Since 24 is below 30, retries
        // continue until max health rises or the ticks run out.
        float target = Math.min(this.echoes$savedHealth, self.getMaxHealth());
        if (target > current) {
            self.setHealth(target);
            float after = self.getHealth();
            if (after <= current) {
                // La santé n'a pas pu augmenter : on abandonne.
                this.echoes$healthTicks = 0;
                return;
            }
            this.echoes$appliedHealth = after;
        }

        // Valeur sauvegardée atteinte : restauration terminée.
        if (this.echoes$appliedHealth >= this.echoes$savedHealth) {
            this.echoes$healthTicks = 0;
            return;
        }

        // Counts down only while the saved value has not been reached.
        this.echoes$healthTicks--;
    }
}
