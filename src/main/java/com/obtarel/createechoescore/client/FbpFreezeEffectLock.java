/*
 * Keeps the Fancy Block Particles freeze effect switched off. After every client tick it checks
 * the global config; if the effect is on, it turns it off, saves the config and logs it, so
 * re-enabling it is undone on the next tick.
 */
package com.obtarel.createechoescore.client;

import com.obtarel.createechoescore.CreateEchoesCore;

import hantonik.fbp.FancyBlockParticles;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class FbpFreezeEffectLock {
    private FbpFreezeEffectLock() {
    }

    public static void register() {
        // Lowest priority runs this after other end-of-tick listeners, so a change made during the
        // same tick is still caught.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, FbpFreezeEffectLock::onClientTick);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        if (!FancyBlockParticles.CONFIG.global.isFreezeEffect()) {
            return;
        }

        FancyBlockParticles.CONFIG.global.setFreezeEffect(false);
        // Saving happens only when the flag was on, so the config is not rewritten every tick.
        FancyBlockParticles.CONFIG.save();
        CreateEchoesCore.LOGGER.info("Disabled Fancy Block Particles freeze effect (enforced by modpack core)");
    }
}
