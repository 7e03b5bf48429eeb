package com.obtarel.npcresearchbridge;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

public final class NpcResearchBridge {
    public static final String MOD_ID = "elsatec_core";
    public static final String LEGACY_ID = "npc_research_bridge";
    public static final Logger LOGGER = LogUtils.getLogger();

    private NpcResearchBridge() {
    }

    public static void init(IEventBus modBus) {
    }

    /**
     * Reads the dist field through reflection. Any reflection failure counts as not being on the
     * client.
     */
    private static boolean isClientEnvironment() {
        try {
            Object dist = FMLEnvironment.class.getField("dist").get(null);
            // The result is true only when the value's text is exactly "CLIENT".
            return dist != null && "CLIENT".equals(dist.toString());
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
