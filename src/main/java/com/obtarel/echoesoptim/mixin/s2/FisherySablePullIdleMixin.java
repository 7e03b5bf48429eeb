/*
 * Cancels HarpoonSableCompat.pull at HEAD unless some online player holds a
 * PneumaticHarpoonGunItem in the main hand or off hand. The server's whole player list is scanned
 * on each call, and the original method runs as soon as one holder is found; the reel argument
 * itself is not examined.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.adonis.createfisheryindustry.compat.sable.HarpoonSableCompat;
import com.adonis.createfisheryindustry.item.PneumaticHarpoonGunItem;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(value = HarpoonSableCompat.class, remap = false)
public abstract class FisherySablePullIdleMixin {
    @Inject(method = "pull", at = @At("HEAD"), cancellable = true, remap = false)
    private static void echoes$noGunNoReflection(Object reel, CallbackInfo ci) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        // With no current server the original pull runs as normal.
        if (server == null) {
            return;
        }

        // With no players online the loop does nothing and pull is cancelled.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.getMainHandItem().getItem() instanceof PneumaticHarpoonGunItem
                    || player.getOffhandItem().getItem() instanceof PneumaticHarpoonGunItem) {
                return;
            }
        }

        // Aucun joueur ne tient de fusil-harpon : rien a tirer.
        ci.cancel();
    }
}
