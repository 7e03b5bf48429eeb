/*
 * Turns FBP's freeze effect on, posts one client tick, and expects the mod to switch it off and to
 * write exactly freezeEffect=false into fbp.properties.
 */
package com.obtarel.createechoescore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.obtarel.createechoescore.TestMod;

import hantonik.fbp.FancyBlockParticles;

import java.nio.file.Files;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class FbpFreezeEffectLockTest {
    @Test
    void clientTickTurnsFreezeEffectOffAndSaves() throws Exception {
        TestMod.modBus();
        // The setting is forced on first, so the tick has to switch it off itself.
        FancyBlockParticles.CONFIG.global.setFreezeEffect(true);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertFalse(FancyBlockParticles.CONFIG.global.isFreezeEffect());
        assertEquals("freezeEffect=false\n", Files.readString(FMLPaths.CONFIGDIR.get().resolve("fbp.properties")));
    }
}
