package com.obtarel.echoesoptim.mixin.clientfeel;

import mirsario.cameraoverhaul.ScreenShakes;
import mirsario.cameraoverhaul.configuration.ConfigData;
import mirsario.cameraoverhaul.configuration.Configuration;

import net.minecraft.world.entity.LightningBolt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Starts Camera Overhaul's lightning screen shakes on the client side only: when a bolt reaches life 2, a short
 * close-range shake with the explosion trauma and a long wide-range shake with the thunder trauma.
 */
@Mixin(LightningBolt.class)
public abstract class CameraOverhaulLightningShakeMixin {
    @Shadow
    private int life;

    @Inject(method = "tick", at = @At("HEAD"))
    private void echoes$clientStrikeShake(CallbackInfo ci) {
        LightningBolt self = (LightningBolt) (Object) this;
        // Runs only on a tick where life equals 2, and only in a client world.
        if (this.life != 2 || !self.level().isClientSide()) {
            return;
        }

        // Trauma values are read from the config on every strike, so config changes apply to the
        // next bolt.
        ConfigData.General general = Configuration.get().general;
        // Close shake: 16-block radius, explosion trauma, 3 seconds.
        ScreenShakes.Slot close = ScreenShakes.createDirect();
        close.position.set(self.getX(), self.getY(), self.getZ());
        close.radius = 16;
        close.trauma = (float) general.explosionTrauma;
        close.lengthInSeconds = 3.0F;

        // Wide shake: 192-block radius, thunder trauma, frequency 0.5, 7 seconds.
        ScreenShakes.Slot wide = ScreenShakes.createDirect();
        wide.position.set(self.getX(), self.getY(), self.getZ());
        wide.radius = 192;
        wide.trauma = (float) general.thunderTrauma;
        wide.frequency = 0.5F;
        wide.lengthInSeconds = 7.0F;
    }
}
