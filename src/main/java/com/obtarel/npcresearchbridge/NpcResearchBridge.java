/*
 * Wires the mod's handlers into NeoForge. init registers network payloads on the mod event bus. It
 * then registers command, server-tick, block-click and entity-join handlers on the game bus.
 * Client tick and render hooks are added only on the physical client. Shared constants hold the
 * mod id, an older id and a logger.
 */
package com.obtarel.npcresearchbridge;

import com.obtarel.npcresearchbridge.client.ClientResearchHooks;
import com.obtarel.npcresearchbridge.easynpc.EasyNpcContractConsumptionHandler;
import com.obtarel.npcresearchbridge.easynpc.EasyNpcMovementAccessHandler;
import com.obtarel.npcresearchbridge.ftb.ResearchIndicatorRefreshHandler;
import com.obtarel.npcresearchbridge.network.NpcResearchNetwork;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

public final class NpcResearchBridge {
    public static final String MOD_ID = "elsatec_core";
    public static final String LEGACY_ID = "npc_research_bridge";
    public static final Logger LOGGER = LogUtils.getLogger();

    private NpcResearchBridge() {
    }

    /**
     * Must be given the mod's own event bus, because payload registration is a mod-bus event.
     * Every other listener is a game event on NeoForge.EVENT_BUS.
     */
    public static void init(IEventBus modBus) {
        modBus.addListener(NpcResearchNetwork::registerPayloads);
        NeoForge.EVENT_BUS.addListener(NpcResearchCommands::register);
        NeoForge.EVENT_BUS.addListener(ResearchIndicatorRefreshHandler::onServerTick);
        NeoForge.EVENT_BUS.addListener(EasyNpcContractConsumptionHandler::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(EasyNpcContractConsumptionHandler::onServerTick);
        NeoForge.EVENT_BUS.addListener(EasyNpcMovementAccessHandler::onEntityJoinLevel);
        NeoForge.EVENT_BUS.addListener(EasyNpcMovementAccessHandler::onServerTick);
        if (isClientEnvironment()) {
            NeoForge.EVENT_BUS.addListener(ClientResearchHooks::onClientTick);
            NeoForge.EVENT_BUS.addListener(ClientResearchHooks::onRenderNameTag);
            NeoForge.EVENT_BUS.addListener(ClientResearchHooks::onRenderLivingPost);
        }
    }

    /**
     * Reads the public FMLEnvironment.dist field through reflection and compares its name to
     * CLIENT. Any reflection failure returns false, so init skips the client hooks instead of
     * throwing.
     */
    private static boolean isClientEnvironment() {
        try {
            Object dist = FMLEnvironment.class.getField("dist").get(null);
            return dist != null && "CLIENT".equals(dist.toString());
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
