/*
 * Keeps the citizen book's shared state (citizen, section, page counters, quest payload and busy
 * deadlines), plus static state for the single current controller and a cached research payload.
 * Constructing a controller makes it current. init runs only once, opening the entrance and
 * requesting data through refresh. choose moves between sections, turning pages, routing section 2
 * to the container or to an inventory request, and sending actions for sections 6, 7 and 9. Server
 * replies arrive through accept, which updates the current payload, and clear resets all static
 * state.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookActionPayload;
import com.obtarel.mentorbook.MovementPayload;
import com.obtarel.mentorbook.ResearchRequestPayload;
import com.obtarel.npcresearchbridge.network.OpenResearchScreenPayload;
import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.core.network.messages.server.colony.OpenInventoryMessage;

import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

/** State of the citizen book shared by its screens. */
public final class BookController {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 460;
    public static final String[] NATIVE = {"Overview", "Requests", "Inventory", "Happiness", "Family", "Job"};

    /**
     * Windows waiting to be matched with their citizen; the weak keys let windows that are no
     * longer referenced drop out.
     */
    private static final WeakHashMap<BOWindow, ICitizenDataView> pending = new WeakHashMap<>();
    private static BookController current;
    /**
     * Last accepted payload, reused by a new controller only for the same npc.
     */
    private static OpenResearchScreenPayload cached;
    /**
     * nanoTime of the last data request.
     */
    private static long lastRequest;

    public ICitizenDataView citizen;
    public CitizenLedger ledger;
    public CitizenDialogue colonyDialogue;
    public boolean nativeTalk;
    public final BookCanvas canvas;
    public final BookJournal journal;
    public final BookNativeCanvas nativeCanvas;
    public final BookEntrance entrance = new BookEntrance();
    public final BookWriting writing = new BookWriting();
    public int section;
    public int storyPage, detailPage, dialogue, nativePage, selection;
    public boolean index, rules;
    public OpenResearchScreenPayload payload;
    /**
     * nanoTime values; while busyUntil is in the future, actions of kind below 5 are refused.
     */
    public long turnStarted, busyUntil;
    /**
     * nanoTime of the last inventory request, used to throttle repeats for 3 seconds.
     */
    public long inventoryRequested;
    public int direction = 1;
    public String status = "";
    private boolean initialized;

    public BookController(ICitizenDataView citizen, int section) {
        this.citizen = citizen; this.section = section;
        // The cached payload is adopted only when its npcId matches MentorContext.npc().
        payload = cached != null && cached.npcId().equals(MentorContext.npc()) ? cached : null; current = this;
        ledger = citizen == null ? null : new CitizenLedger(citizen); colonyDialogue = new CitizenDialogue(citizen);
        journal = new BookJournal(this); nativeCanvas = new BookNativeCanvas(journal); canvas = new BookCanvas(this);
    }

    public static void register(BOWindow window, ICitizenDataView citizen) {
        // Only citizens accepted by CitizenMenus.isBound are registered.
        if (CitizenMenus.isBound(citizen)) pending.put(window, citizen);
    }

    /**
     * Removing the entry means each window's citizen can be taken once.
     */
    public static ICitizenDataView take(BOWindow window) { return pending.remove(window); }

    public static BookController current() { return current; }

    public void init() {
        // Screens call init again on resize, so the guard keeps the entrance opening and the
        // refresh to the first call.
        if (!initialized) { initialized = true; entrance.open(entityId()); refresh(); }
    }

    public void close() {
        if (Minecraft.getInstance().screen instanceof BookHost host) host.requestBookClose();
    }

    public static boolean accept(OpenResearchScreenPayload payload) {
        // The payload is taken only when it is for the current npc and a book screen is open;
        // otherwise false is returned.
        if (payload.npcId().equals(MentorContext.npc()) && current != null && Minecraft.getInstance().screen instanceof BookHost) {
            cached = payload;
            if (current == null || !(Minecraft.getInstance().screen instanceof BookHost)) {
                if (System.nanoTime() - lastRequest < 5_000_000_000L) return true;
                CitizenMenus.openCitizen(6); return true;
            }
            // A different quest resets the story and detail pages and the writing. The same quest
            // keeps them, and either way the busy wait ends and the canvas redraws.
            boolean questChanged = current.payload != null && !current.payload.questId().equals(payload.questId());
            current.payload = payload; current.busyUntil = 0; current.canvas.invalidate();
            if (questChanged) { current.storyPage = current.detailPage = 0; current.writing.reset(); }
            return true;
        }
        return false;
    }

    public static void clear() {
        // Clears static state and tears down the current controller's journal, dialogue and
        // entrance.
        cached = null; pending.clear(); lastRequest = 0;
        if (current != null) { current.journal.dismiss(); current.colonyDialogue.close(); current.entrance.dispose(); }
        current = null;
        BookShape.clear();
        MovementPayload.clearClient();
    }

    public static void openSection(int section) { CitizenMenus.openCitizen(section); }

    public void refresh() {
        // Marks the book busy for 3 seconds, then asks the server for research data and sends
        // action kind 5.
        lastRequest = System.nanoTime(); busyUntil = lastRequest + 3_000_000_000L;
        refreshCitizen();
        PacketDistributor.sendToServer(new ResearchRequestPayload(entityId()));
        PacketDistributor.sendToServer(new BookActionPayload(entityId(), 5, 0, ""));
    }

    public void refreshCitizen() {
        ICitizenDataView server = CitizenMenus.boundCitizen();
        // Prefer the bound citizen when there is one; otherwise keep the existing one.
        if (server != null) citizen = server;
        ledger = citizen == null ? null : new CitizenLedger(citizen); canvas.invalidate();
    }

    public int entityId() { return MentorContext.entityId; }
    public boolean busy() { return System.nanoTime() < busyUntil; }

    public void action(int kind, int detail) {
        // Only kinds below 5 are throttled: they are dropped while busy and start a new 3-second
        // wait. Kind 5 and above are always sent.
        if (busy() && kind < 5) return;
        if (kind < 5) { busyUntil = System.nanoTime() + 3_000_000_000L; lastRequest = System.nanoTime(); }
        PacketDistributor.sendToServer(new BookActionPayload(entityId(), kind, detail, payload == null ? "" : payload.questId()));
    }

    public void choose(int next) {
        if (entrance.animating()) return;
        // Reselecting the current section does nothing while no book page is open, except that
        // section 6 resets its pages and scroll and refreshes.
        boolean wasOpen = journal.active() || Minecraft.getInstance().screen instanceof BookColonyContainerScreen;
        // Choosing the current section again only resets and refreshes section 6
        if (next == section && !wasOpen) { if (next == 6) { index = rules = false; detailPage = storyPage = 0; canvas.resetScroll(); writing.reset(); refresh(); } return; }
        // Choosing section 2 while this controller's container screen already holds section 2 just
        // brings the container back.
        if (next == 2 && Minecraft.getInstance().screen instanceof BookColonyContainerScreen container && container.controller() == this && section == 2) {
            journal.dismiss(); container.returnToContainer(); return;
        }
        journal.dismiss();
        if (Minecraft.getInstance().screen instanceof BookColonyContainerScreen container) container.revealJournal();
        // Ask the server to open the citizen's inventory; repeated requests are throttled
        if (next == 2 && !(Minecraft.getInstance().screen instanceof BookInventoryScreen)) {
            // Inventory requests within 3 seconds of the last are dropped. Without a citizen,
            // action 8 is sent instead of OpenInventoryMessage.
            if (System.nanoTime() - inventoryRequested < 3_000_000_000L) return;
            inventoryRequested = System.nanoTime(); status = "Opening inventory..."; if (citizen != null) new OpenInventoryMessage(citizen.getColony(),
                    citizen.getName(), entityId()).sendToServer(); else action(8, 0); return;
        }
        // The turn direction comes from comparing sections, so moving to a higher section turns
        // forward. All page, selection and dialogue state is then reset.
        turn(Integer.compare(next, section)); section = next; selection = nativePage = 0; detailPage = storyPage = 0;
        colonyDialogue.close(); nativeTalk = false; index = rules = false; status = ""; writing.reset(); refreshCitizen();
        if (next == 6) { canvas.resetScroll(); refresh(); }
        if (next == 9) action(5, 0);
        if (next == 7) action(7, 0);
    }

    public void inventoryArrived() {
        journal.dismiss(); colonyDialogue.close(); nativeTalk = false; turn(1); section = 2; status = "";
        // Clearing the timestamp lets the next inventory request go out at once.
        inventoryRequested = 0;
    }

    public void selectDialogue(int next) {
        dialogue = next; storyPage = 0; canvas.resetScroll(); writing.reset(); canvas.invalidate();
    }

    public void flipStory(int pages) {
        // Clamps to 0 up to storyPages() - 1 (0 when there are no pages), and only turns when the
        // page actually changes.
        int next = Math.max(0, Math.min(storyPage + pages, canvas.storyPages() - 1));
        if (next != storyPage) { storyPage = next; writing.reset(); turn(pages); }
    }

    public void turn(int value) {
        // Any value that is not negative, 0 included, turns forward.
        direction = value < 0 ? -1 : 1; turnStarted = System.nanoTime(); BookShape.start(direction);
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1f));
    }
}
