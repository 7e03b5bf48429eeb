package com.obtarel.createechoescore;

import com.obtarel.createechoescore.client.CreateEchoesClient;
import com.obtarel.createechoescore.compat.DaisyTentFootprintCache;
import com.obtarel.createechoescore.compat.FastItemPickupDelayHandler;
import com.obtarel.createechoescore.compat.ProgressiveStageInventorySyncHandler;
import com.obtarel.createechoescore.compat.ProgressiveStagesSyncHotfix;
import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.createechoescore.registry.CreateEchoesContent;
import com.obtarel.mentorbook.MentorBook;
import com.obtarel.npcresearchbridge.NpcResearchBridge;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(CreateEchoesCore.MOD_ID)
public final class CreateEchoesCore {
    public static final String MOD_ID = "elsatec_core";
    public static final String VERSION = "1.3.0-content";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Content registers on the mod bus first. The pickup-delay listener goes on the game bus,
     * with Progressive Stages' sync hotfix and stage-change listeners, the settlement tick and the
     * tent footprint cache's block-drop listener. The mentor book and the research bridge join
     * their payloads and listeners.
     * Client setup runs only on a client dist, so a dedicated server never calls it.
     */
    public CreateEchoesCore(IEventBus modBus) {
        CreateEchoesContent.register(modBus);
        NeoForge.EVENT_BUS.addListener(FastItemPickupDelayHandler::onEntityJoinLevel);
        ProgressiveStagesSyncHotfix.register();
        NeoForge.EVENT_BUS.addListener(ProgressiveStageInventorySyncHandler::onStageChanged);
        NeoForge.EVENT_BUS.addListener(ProgressiveStageInventorySyncHandler::onStagesBulkChanged);
        NeoForge.EVENT_BUS.addListener(DaisySettlementHandler::onServerTick);
        NeoForge.EVENT_BUS.addListener(DaisyTentFootprintCache::invalidate);
        MentorBook.init(modBus);
        NpcResearchBridge.init(modBus);
        if (FMLEnvironment.dist.isClient()) {
            CreateEchoesClient.init(modBus);
        }
        LOGGER.info("Loaded {} {}", MOD_ID, VERSION);
    }
}
