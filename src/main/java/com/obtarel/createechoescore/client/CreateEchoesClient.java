/*
 * Sets up client behaviour: the crank press screen for its menu type, a particle config lock when
 * the fbp mod is present, the quest UI hooks, and three hooks that tie the mentor book to screen
 * opening, logout and resource reloads. init must receive the mod event bus. Screen registration
 * and reload listeners go on that bus, while the screen-opening and logout listeners go on the
 * game-wide NeoForge bus. Book container handling swaps the opening screen for a book-hosted one,
 * and the book controller is the state that each replacement screen shares.
 */
package com.obtarel.createechoescore.client;

import com.elsatec.ftbq_ui.CreateEchoesFtbqUi;
import com.obtarel.createechoescore.content.crankpress.CrankPressScreen;
import com.obtarel.createechoescore.registry.CreateEchoesContent;
import com.obtarel.mentorbook.ClientBinding;
import com.obtarel.mentorbook.client.BookColonyContainerScreen;
import com.obtarel.mentorbook.client.BookController;
import com.obtarel.mentorbook.client.BookHost;
import com.obtarel.mentorbook.client.BookInventoryScreen;
import com.obtarel.mentorbook.client.BookTypography;
import com.obtarel.mentorbook.client.MentorContext;
import com.minecolonies.api.inventory.container.ContainerCitizenInventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class CreateEchoesClient {
    private CreateEchoesClient() {
    }

    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(CreateEchoesClient::registerMenuScreens);
        // The check keeps FbpFreezeEffectLock from being registered when the fbp mod is absent,
        // since it reads that mod's config.
        if (ModList.get().isLoaded("fbp")) {
            FbpFreezeEffectLock.register();
        }
        CreateEchoesFtbqUi.init(modEventBus);
        NeoForge.EVENT_BUS.addListener(CreateEchoesClient::bookContainer);
        NeoForge.EVENT_BUS.addListener(CreateEchoesClient::bookLogout);
        modEventBus.addListener(CreateEchoesClient::bookReload);
    }

    /**
     * A container screen about to open while a book screen is up opens inside the book: the bound
     * citizen's inventory as its inventory page, any other container beside the journal, unless
     * the book already shows that screen: then the book stays.
     */
    private static void bookContainer(ScreenEvent.Opening event) {
        // Acts only when a book host is being replaced by a container screen; any other transition
        // opens unchanged.
        if (!(event.getCurrentScreen() instanceof BookHost book) || !(event.getNewScreen() instanceof AbstractContainerScreen<?> screen)) {
            return;
        }
        // The player's own inventory goes to whichever book screen replaces the container.
        Inventory inventory = Minecraft.getInstance().player.getInventory();
        // A citizen inventory that BookInventoryScreen.matches accepts becomes the book's
        // inventory page, and the controller is told of its arrival only after the replacement is
        // set.
        if (screen.getMenu() instanceof ContainerCitizenInventory menu && BookInventoryScreen.matches(menu)) {
            event.setNewScreen(new BookInventoryScreen(menu, inventory, screen.getTitle(), book.controller()));
            book.controller().inventoryArrived();
        } else if (!(book instanceof BookColonyContainerScreen container && container.ownsSource(screen))) {
            event.setNewScreen(new BookColonyContainerScreen(screen, inventory, book.controller()));
        } else {
            event.setCanceled(true);
        }
    }

    /**
     * Logout drops the book controller, mentor context and client binding state, so none of it
     * carries into the next connection.
     */
    private static void bookLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        BookController.clear();
        MentorContext.clear();
        ClientBinding.clear();
    }

    /**
     * The book's text layouts hold measured glyphs, which a resource reload may change.
     */
    private static void bookReload(RegisterClientReloadListenersEvent event) {
        // The resource manager argument is ignored; the listener only invalidates the typography
        // cache.
        event.registerReloadListener((ResourceManagerReloadListener) manager -> BookTypography.invalidate());
    }

    /**
     * Binds the crank press menu type to a factory that builds its screen from the menu, player
     * inventory and title.
     */
    private static void registerMenuScreens(RegisterMenuScreensEvent event) {
        event.register(CreateEchoesContent.CRANK_PRESS_MENU.get(), (menu, inventory, title) ->
                new CrankPressScreen(menu, inventory, title));
    }
}
