/*
 * Registers the client-side block-entity renderer for the crank press during the mod event bus
 * renderer registration phase, pairing the registered block-entity type with its renderer
 * constructor.
 */
package com.obtarel.createechoescore.client;

import com.obtarel.createechoescore.content.crankpress.CrankPressRenderer;
import com.obtarel.createechoescore.registry.CreateEchoesContent;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "elsatec_core", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CrankPressClientEvents {
    private CrankPressClientEvents() {
    }

    @SubscribeEvent
    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The registry entry is resolved with get() here because registration has finished by the
        // time this event fires.
        event.registerBlockEntityRenderer(CreateEchoesContent.CRANK_PRESS_BLOCK_ENTITY.get(), CrankPressRenderer::new);
    }
}
