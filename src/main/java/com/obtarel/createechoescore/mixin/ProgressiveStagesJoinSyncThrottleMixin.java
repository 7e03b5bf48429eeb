/*
 * Wraps two sync packets that another mod's server join handler sends to a player, so each one
 * goes out only when the stage inventory sync handler allows it for that player. Both redirects
 * replace the original call inside onPlayerJoin. When a check returns false, that packet is not
 * sent and the rest of the join handler carries on.
 */
package com.obtarel.createechoescore.mixin;

import com.enviouse.progressivestages.common.network.NetworkHandler;
import com.obtarel.createechoescore.compat.ProgressiveStageInventorySyncHandler;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.enviouse.progressivestages.server.ServerEventHandler", remap = false)
public abstract class ProgressiveStagesJoinSyncThrottleMixin {
    /**
     * remap = false because the target class and method belong to that mod and are matched by
     * their names as written.
     */
    @Redirect(
            method = "onPlayerJoin",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/enviouse/progressivestages/common/network/NetworkHandler;sendStageDefinitionsSync(Lnet/minecraft/server/level/ServerPlayer;)V"
            ),
            remap = false
    )
    private static void createEchoes$sendStageDefinitionsOncePerConnection(ServerPlayer player) {
        if (ProgressiveStageInventorySyncHandler.shouldSendStageDefinitionsSync(player)) {
            NetworkHandler.sendStageDefinitionsSync(player);
        }
    }

    @Redirect(
            method = "onPlayerJoin",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/enviouse/progressivestages/common/network/NetworkHandler;sendLockSync(Lnet/minecraft/server/level/ServerPlayer;)V"
            ),
            remap = false
    )
    private static void createEchoes$sendLockSyncOncePerConnection(ServerPlayer player) {
        if (ProgressiveStageInventorySyncHandler.shouldSendLockSync(player)) {
            NetworkHandler.sendLockSync(player);
        }
    }
}
