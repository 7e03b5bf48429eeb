/*
 * Loads or creates the config, registers the overlay's before and after screen-render listeners on
 * the NeoForge event bus, then logs the mod id and version.
 */
package com.elsatec.ftbq_ui;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public final class CreateEchoesFtbqUi {
    public static final String MOD_ID = "elsatec_ftbq_ui";
    public static final String VERSION = "1.0.0-core";

    private CreateEchoesFtbqUi() {
    }

    public static void init(IEventBus bus) {
        CeFtbqUiConfig.loadOrCreate();
        NeoForge.EVENT_BUS.addListener(CeFtbqUiOverlay::onScreenRenderPre);
        NeoForge.EVENT_BUS.addListener(CeFtbqUiOverlay::onScreenRenderPost);
        CeFtbqUiLog.info("Loaded " + MOD_ID + " " + VERSION + " on client event bus");
    }
}
