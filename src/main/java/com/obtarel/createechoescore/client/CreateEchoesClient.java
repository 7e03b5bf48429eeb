package com.obtarel.createechoescore.client;

import com.elsatec.ftbq_ui.CreateEchoesFtbqUi;
import com.obtarel.createechoescore.content.crankpress.CrankPressScreen;
import com.obtarel.createechoescore.registry.CreateEchoesContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class CreateEchoesClient {
    private CreateEchoesClient() {
    }

    /**
     * Called only on the client environment.
     */
    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(CreateEchoesClient::registerMenuScreens);
        // FbpFreezeEffectLock references the particle mod's classes, so it is registered only when
        // that mod is loaded.
        if (ModList.get().isLoaded("fbp")) {
            FbpFreezeEffectLock.register();
        }
        CreateEchoesFtbqUi.init(modEventBus);
    }

    private static void registerMenuScreens(RegisterMenuScreensEvent event) {
        event.register(CreateEchoesContent.CRANK_PRESS_MENU.get(), (menu, inventory, title) ->
                new CrankPressScreen(menu, inventory, title));
    }
}
