/*
 * Runs the book on a client with the mod loaded. It checks that a context payload opens the book
 * and sends its first orders, and that colony windows become journal pages. It also checks that
 * citizen pages read colony data through reflective proxies and send a delivery, that container
 * menus reopen inside the book with their slots moved, and that logging out clears client state.
 * joinWorld gives each test a fresh level and player. leaveWorld closes the screen, posts the
 * logout event and drops both, so state left by one test is reset before the next. click() turns
 * book coordinates into screen coordinates through BookViewport, the same mapping the screen uses.
 */
package com.obtarel.mentorbook.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.mentorbook.BindingPayload;
import com.obtarel.mentorbook.BookActionPayload;
import com.obtarel.mentorbook.BookContextPayload;
import com.obtarel.mentorbook.ClientBinding;
import com.obtarel.mentorbook.ResearchRequestPayload;
import com.ldtteam.blockui.controls.AbstractTextElement;
import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.api.colony.ICitizen;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.managers.interfaces.IClientBuildingManager;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.request.RequestState;
import com.minecolonies.api.colony.requestsystem.requestable.IDeliverable;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenSkillHandler;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.inventory.container.ContainerCitizenInventory;
import com.minecolonies.core.network.messages.server.colony.UpdateRequestStateMessage;
import com.minecolonies.core.network.messages.server.colony.citizen.TransferItemsToCitizenRequestMessage;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The book on a client that has loaded the mod: opened by its context payload, colony windows
 * taken into its journal, container menus opened inside it, and its state cleared on logout.
 */
class BookScreensTest {
    private final Minecraft client = Minecraft.getInstance();

    @BeforeEach
    void joinWorld() {
        TestMod.modBus();
        BookMixins.font();
        // Each test opens screens against client.player, so a new level and player are built
        // before any payload or screen is created.
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level);
    }

    @AfterEach
    void leaveWorld() {
        // The screen is closed and LoggingOut posted before player and level are nulled, so the
        // book's static client state is reset for the next test. The last test shows what that
        // state is.
        client.setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        client.player = null;
        client.level = null;
    }

    /**
     * Daisy's book context arrives as the book's payload registration (MentorBook.payloads) hands it
     * on: as work for the game thread.
     */
    private BookScreen open() {
        // Entity id 7 is the one the book's later payloads carry. The tag holds the mentor's key
        // and display name.
        CompoundTag data = new CompoundTag();
        data.putString("Npc", "daisy");
        data.putString("Name", "Daisy");
        BookContextPayload payload = new BookContextPayload(7, true, data);
        // enqueueWork runs the work on the calling thread, so the book is already the current
        // screen when the call returns.
        IPayloadContext context = new IPayloadContext() {
            @Override
            public Player player() {
                return client.player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        };
        context.enqueueWork(() -> MentorContext.accept(payload));
        BookScreen book = assertInstanceOf(BookScreen.class, client.screen);
        // The entrance animation draws through GL, which tests have no context for.
        book.controller().entrance.dispose();
        return book;
    }

    /**
     * A click at a point of the 800 by 460 book, once the last page turn has run its course.
     */
    private static void click(Screen book, double x, double y) {
        ((BookHost) book).controller().turnStarted -= 520_000_000L;
        BookViewport view = BookViewport.fit(book.width, book.height);
        // Book units are scaled and offset exactly as BookViewport.fit lays the book out for the
        // current screen size.
        book.mouseClicked(view.x() + x * view.scale(), view.y() + y * view.scale(), 0);
    }

    @Test
    void contextPayloadOpensTheBookWhoseOrdersAreSent() {
        BookScreen book = open();
        BookController controller = book.controller();
        // sent is the connection's live record. Payloads sent later appear at its end, which the
        // last assertion reads.
        List<Object> sent = client.player.connection.sent();
        // Opening sends two payloads in order: a research request for entity 7, then book action
        // (7, 5, 0, "").
        assertEquals(List.of(new ResearchRequestPayload(7), new BookActionPayload(7, 5, 0, "")), sent);

        book.render(new GuiGraphics(), 0, 0, 0);
        // A click at (750, 280) switches to section 9, and a click at (450, 140) on that section
        // sends action (7, 6, 1, "").
        click(book, 750, 280);
        assertEquals(9, controller.section);
        book.render(new GuiGraphics(), 0, 0, 0);
        click(book, 450, 140);
        assertEquals(new BookActionPayload(7, 6, 1, ""), sent.get(sent.size() - 1));
    }

    @Test
    void colonyWindowOpenedWhileTheBookIsLiveBecomesAJournalPage() {
        BookScreen book = open();
        BookJournal journal = book.controller().journal;
        // One-element arrays let the anonymous window and the button handler count calls from
        // inside lambdas and overrides.
        int[] opened = {0};
        int[] hired = {0};
        BOWindow window = new BOWindow(ResourceLocation.fromNamespaceAndPath("minecolonies", "gui/windowhireworker.xml")) {
            @Override
            public void onOpened() {
                opened[0]++;
            }
        };
        Button hire = new Button();
        hire.setText(Component.literal("Hire"));
        hire.setHandler(button -> hired[0]++);
        window.addChild(hire);

        // interceptOpen takes a minecolonies window in while the book is open. It returns true,
        // keeps the book as the screen, turns the journal on and still calls the window's onOpened
        // once.
        assertTrue(BookJournal.interceptOpen(window));
        assertSame(book, client.screen);
        assertTrue(journal.active());
        assertEquals(1, opened[0]);
        book.render(new GuiGraphics(), 0, 0, 0);
        // (120, 110) falls on the Hire button as the journal lays the window's children out, so
        // the window's own handler runs.
        click(book, 120, 110);
        assertEquals(1, hired[0]);

        assertTrue(BookJournal.interceptClose(window));
        assertFalse(journal.active());
        // A window from another namespace is not intercepted.
        assertFalse(BookJournal.interceptOpen(new BOWindow(ResourceLocation.fromNamespaceAndPath("somemod", "gui/window.xml"))));
    }

    /**
     * Theron's book made as CitizenMenus.openCitizen makes it (the stand-in's colony manager has no
     * colony views to find him in), for a citizen of a forge that asks for 10 iron ingots, of which
     * the player carries 7.
     */
    @Test
    void citizenPagesShowTheColonysDataAndDeliverWhatIsAskedFor() {
        // The token has no content. It only links the building's open requests for citizen 12 to
        // the request the manager returns.
        IToken<?> token = new IToken<>() {
        };
        // Asks for 10 of anything that is an iron ingot.
        IDeliverable iron = new IDeliverable() {
            @Override
            public int getCount() {
                return 10;
            }

            @Override
            public boolean matches(ItemStack stack) {
                return stack.is(Items.IRON_INGOT);
            }
        };
        IRequest<?> request = fake(IRequest.class, Map.of("getRequest", iron, "getId", token, "getState", RequestState.IN_PROGRESS,
                "getShortDisplayString", Component.literal("10 iron ingots"), "getLongDisplayString", Component.literal("For the anvil"),
                "getDisplayStacks", List.of(new ItemStack(Items.IRON_INGOT))));
        IBuildingView forge = fake(IBuildingView.class, Map.of("getOpenRequestsByCitizen", Map.of(12, List.of(token)),
                "getBuildingType", ModBuildings.blacksmith.get(), "getBuildingLevel", 2));
        // Both lambdas ignore their argument: every token resolves to this request and every
        // position to this forge.
        IColonyView colony = fake(IColonyView.class, Map.of("getRequestManager", (IRequestManager) asked -> request,
                "getClientBuildingManager", (IClientBuildingManager) position -> forge));
        ICitizenDataView theron = fake(ICitizenDataView.class, Map.of("getColony", colony, "getId", 12, "getName", "Theron",
                "getWorkBuilding", new BlockPos(4, 64, 9), "getCitizenSkillHandler", (ICitizenSkillHandler) skill -> 5,
                "getJobComponent", Component.literal("Blacksmith")));
        // Iron is split over slots 0 and 5, so the ledger must sum stacks across the inventory: 4
        // + 3 = 7, short of the 10 asked.
        client.player.getInventory().setItem(0, new ItemStack(Items.IRON_INGOT, 4));
        client.player.getInventory().setItem(5, new ItemStack(Items.IRON_INGOT, 3));
        BookController controller = new BookController(theron, 0);
        client.setScreen(new BookScreen(controller));
        controller.entrance.dispose();
        controller.busyUntil = 0;

        // Each section is rendered in turn with the proxied colony data. The loop ends on section
        // 1, which is showing when the delivery click lands.
        for (int section : new int[] {0, 3, 4, 5, 1}) {
            controller.section = section;
            client.screen.render(new GuiGraphics(), 0, 0, 0);
        }
        assertEquals(7, controller.ledger.available(request));
        List<Object> sent = client.player.connection.sent();
        int before = sent.size();
        // The delivery click sends two messages, read from index before onward: first the item
        // transfer, then the request-state update.
        click(client.screen, 460, 367);
        assertEquals("Delivery sent to the forge", controller.status);
        assertInstanceOf(TransferItemsToCitizenRequestMessage.class, sent.get(before));
        assertInstanceOf(UpdateRequestStateMessage.class, sent.get(before + 1));
    }

    /**
     * A colony's client data as MineColonies hands it over: the answers given, and for the rest
     * nothing, none or zero.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<? super T> type, Map<String, Object> answers) {
        // Object's methods answer by identity, so a proxy can serve as a map key and compare only
        // equal to itself. Any method named in answers returns that value whatever its arguments,
        // so overloads share one answer. Other List methods get an empty list, int 0, double 0.0,
        // boolean false, and every other return type null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> switch (method.getName()) {
            case "hashCode" -> System.identityHashCode(proxy);
            case "equals" -> proxy == args[0];
            case "toString" -> type.getSimpleName();
            default -> answers.containsKey(method.getName()) ? answers.get(method.getName())
                    : method.getReturnType() == List.class ? List.of()
                    : method.getReturnType() == int.class ? 0
                    : method.getReturnType() == double.class ? 0.0
                    : method.getReturnType() == boolean.class ? false : null;
        });
    }

    /**
     * Journal pages take blocks while they fit in 274 units (each block's height and a gap of 6);
     * a text longer than 10 lines goes on in further blocks of 10, each 12 units and 12 a line.
     */
    @Test
    void journalPagesTakeWhatFitsAndLongTextsGoOnInBlocks() {
        BookScreen book = open();
        BookJournal journal = book.controller().journal;
        // A living-hut window with two text elements: record gets the long text, note stays one
        // line.
        BOWindow window = new BOWindow(ResourceLocation.fromNamespaceAndPath("minecolonies", "gui/windowhutliving.xml"));
        AbstractTextElement record = new AbstractTextElement() {
        };
        AbstractTextElement note = new AbstractTextElement() {
        };
        note.setText(Component.literal("Short"));
        window.addChild(record);
        window.addChild(note);
        BookJournal.interceptOpen(window);
        // Both page indices are set to 5, past the end, and rendering pulls them back to the last
        // page that exists. With 20 lines the left pane ends on page 0. With 21 lines one line
        // spills into a further block and the left pane gains a page. The right pane ends on page
        // 0 both times.
        for (int lines : new int[] {20, 21}) {
            record.setText(Component.literal(String.join("\n", Collections.nCopies(lines, "Line"))));
            // refresh rereads the window's text after setText, before the page indices are reset.
            journal.refresh();
            journal.leftPage = 5;
            journal.rightPage = 5;
            book.render(new GuiGraphics(), 0, 0, 0);
            assertEquals(List.of(lines == 20 ? 0 : 1, 0), List.of(journal.leftPage, journal.rightPage));
        }
    }

    @Test
    void citizenInventoryOpensInsideTheBookWithItsSlotsPlaced() {
        BookController controller = open().controller();
        // Binds colony 3, citizen 12 in the overworld, the same colony id and citizen id that the
        // proxy colony and the anonymous citizen report below.
        ClientBinding.accept(new BindingPayload(true, "minecraft:overworld", 3, 12, "theron"));
        IColony colony = (IColony) Proxy.newProxyInstance(IColony.class.getClassLoader(), new Class<?>[] {IColony.class},
                (proxy, method, args) -> method.getName().equals("getID") ? 3 : null);
        ICitizen citizen = new ICitizen() {
            @Override
            public IColony getColony() {
                return colony;
            }

            @Override
            public int getId() {
                return 12;
            }
        };
        Inventory inventory = client.player.getInventory();
        InventoryCitizen storage = new InventoryCitizen("Theron", false);
        ContainerCitizenInventory menu = new ContainerCitizenInventory(null, 1, citizen) {
            {
                // Menu slots 0–26 are the citizen's storage, slot 27 is one extra container slot,
                // and slots 28–63 are the player's 36 inventory slots. Player slot n is therefore
                // menu slot 28 + n.
                for (int slot = 0; slot < 27; slot++) {
                    addSlot(new BookMixins.MovableHandlerSlot(storage, slot));
                }
                addSlot(new BookMixins.MovableSlot(new SimpleContainer(4), 0));
                for (int slot = 0; slot < 36; slot++) {
                    addSlot(new BookMixins.MovableSlot(inventory, slot));
                }
            }
        };
        // Opening the container's own screen puts up BookInventoryScreen instead, on the same
        // controller, switched to section 2.
        client.setScreen(new ColonyScreen<>(menu));

        BookInventoryScreen screen = assertInstanceOf(BookInventoryScreen.class, client.screen);
        assertSame(controller, screen.controller());
        assertEquals(2, controller.section);
        assertPlaced(157, 143, menu.slots.get(0));
        assertPlaced(177, 163, menu.slots.get(10));
        assertPlaced(183, 343, menu.slots.get(27));
        // Player slot 20 at (520, 201) and slot 3 at (540, 281) show the player's inventory placed
        // in the book's right half.
        assertPlaced(520, 201, menu.slots.get(28 + 20));
        assertPlaced(540, 281, menu.slots.get(28 + 3));

        // A merchant menu with one extra slot opens as BookColonyContainerScreen, with that slot
        // moved to (486, 149).
        MerchantMenu shop = new MerchantMenu(2) {
            {
                addSlot(new BookMixins.MovableSlot(new SimpleContainer(1), 0));
            }
        };
        ColonyScreen<MerchantMenu> shopScreen = new ColonyScreen<>(shop);
        client.setScreen(shopScreen);
        BookColonyContainerScreen book = assertInstanceOf(BookColonyContainerScreen.class, client.screen);
        assertPlaced(486, 149, shop.slots.get(0));
        // The container's own screen opened again leaves the book up.
        client.setScreen(shopScreen);
        assertSame(book, client.screen);
    }

    @Test
    void loggingOutClearsTheBooksClientState() {
        open();
        ClientBinding.accept(new BindingPayload(true, "minecraft:overworld", 3, 12, "theron"));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        // After logout there is no current controller, the entity id is back to −1, the mentor key
        // is empty and the binding no longer matches.
        assertNull(BookController.current());
        assertEquals(-1, MentorContext.entityId);
        assertEquals("", MentorContext.npc());
        assertFalse(ClientBinding.matches("minecraft:overworld", 3, 12));
    }

    private static void assertPlaced(int x, int y, Slot slot) {
        // x and y are compared as one list, so a failure shows both coordinates.
        assertEquals(List.of(x, y), List.of(slot.x, slot.y));
    }

    /**
     * A colony container's own screen, as the host opens it for a menu from the server.
     */
    private static final class ColonyScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
        /**
         * Built on the current player's inventory with a fixed title, as a container screen is
         * built for a menu from the server.
         */
        ColonyScreen(T menu) {
            super(menu, Minecraft.getInstance().player.getInventory(), Component.literal("Colony"));
        }

        /**
         * Nothing is drawn. The tests only check which screen takes this one's place and where the
         * slots end up.
         */
        @Override
        protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        }
    }
}
