/*
 * Skips Progressive Stages' player-join handler for a ServerPlayer unless
 * ProgressiveStagesSyncHotfix reports this as the player's first join this session.
 * EntityJoinLevelEvent also fires on respawn and dimension change, so those later joins no longer
 * rerun the handler. Other entities pass through unchanged.
 */
package com.obtarel.createechoescore.mixin;

import com.enviouse.progressivestages.server.ServerEventHandler;
import com.obtarel.createechoescore.compat.ProgressiveStagesSyncHotfix;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ServerEventHandler.class, remap = false)
public abstract class ProgressiveStagesServerEventHandlerMixin {

    @Inject(method = "onPlayerJoin", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void createEchoes$onlySyncOnRealLogin(EntityJoinLevelEvent event, CallbackInfo ci) {
        if (event.getEntity() instanceof ServerPlayer player && !ProgressiveStagesSyncHotfix.isFirstJoinThisSession(player)) {
            ci.cancel();
        }
    }
}
