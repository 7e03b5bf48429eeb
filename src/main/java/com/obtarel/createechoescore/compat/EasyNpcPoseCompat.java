/*
 * On the first client tick, registers the Easy NPC pose condition with Entity Model Features, but
 * only when both mods are loaded; the check runs once per game run.
 */
package com.obtarel.createechoescore.compat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 在首个客户端 tick 时（仅执行一次），若 EMF 与 Easy NPC 均已加载，则向 EMF 注册姿态条件。
 */
@EventBusSubscriber(modid = "elsatec_core", value = Dist.CLIENT)
public final class EasyNpcPoseCompat {
    /**
     * Set before the mod check, so every later tick returns at once, even when the mods are
     * missing or registration fails.
     */
    private static boolean done;

    private EasyNpcPoseCompat() {}

    @SubscribeEvent
    public static void firstTick(ClientTickEvent.Post event) {
        if (done) return;
        done = true;
        if (ModList.get().isLoaded("entity_model_features") && ModList.get().isLoaded("easy_npc")) {
            EasyNpcPoseEmf.register();
        }
    }
}
