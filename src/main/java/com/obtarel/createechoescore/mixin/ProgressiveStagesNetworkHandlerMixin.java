package com.obtarel.createechoescore.mixin;

import com.enviouse.progressivestages.common.network.NetworkHandler;
import com.obtarel.createechoescore.compat.ProgressiveStagesSyncHotfix;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = NetworkHandler.class, remap = false)
public abstract class ProgressiveStagesNetworkHandlerMixin {

    @Inject(method = "sendLockSync", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void createEchoes$sendCachedLockPayload(ServerPlayer player, CallbackInfo ci) {
        // A cached payload is sent as it is (to nobody for a null player); the lock data is only
        // built when nothing is cached.
        if (ProgressiveStagesSyncHotfix.sendCachedLockPayload(player)) {
            ci.cancel();
        }
    }

    @Redirect(
            method = "sendLockSync",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/neoforged/neoforge/network/PacketDistributor;sendToPlayer(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/network/protocol/common/custom/CustomPacketPayload;[Lnet/minecraft/network/protocol/common/custom/CustomPacketPayload;)V"
            ),
            remap = false,
            require = 1
    )
    private static void createEchoes$cacheLockPayload(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
        // The fresh payload is kept for later joins; a null player only builds it.
        ProgressiveStagesSyncHotfix.cacheAndSend(player, payload, others);
    }
}
