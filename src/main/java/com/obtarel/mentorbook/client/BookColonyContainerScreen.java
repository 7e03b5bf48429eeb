/*
 * Redraws an existing container screen's menu as a two-page book, moving every slot to book
 * coordinates and drawing book art around them. The constructor records each slot's original
 * position and collects the slots not backed by the player's inventory as storage. init
 * re-initialises the source screen, takes its buttons as book actions in recipe mode, and calls
 * placeSlots. The front flag chooses between these container pages and the shared BookController
 * journal, which decides what gets ticked, drawn and sent input. Mouse positions are converted by
 * the BookViewport into local book coordinates before any hit test, and closing waits for the
 * entrance animation, which then calls finishClose.
 */
package com.obtarel.mentorbook.client;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import org.lwjgl.glfw.GLFW;

/** Shows a MineColonies container inside the book, with the stored items on the left page and the player's supplies on the right. */
public final class BookColonyContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> implements BookHost {
    private final AbstractContainerScreen<?> source;
    private final Inventory inventory;
    private final BookController bookController;
    private final List<Slot> storage = new ArrayList<>();
    /**
     * Positions as the source menu laid them out, captured once in the constructor, so placeSlots
     * can rebuild the layout after slot coordinates have been overwritten.
     */
    private final Map<Slot, int[]> originalPositions = new IdentityHashMap<>();
    private final List<Button> actions = new ArrayList<>();
    /**
     * Label drawn for each action button, since image buttons may carry no readable message.
     */
    private final Map<Button, String> actionNames = new IdentityHashMap<>();
    private BookViewport view;
    /**
     * True while the container pages are shown, false while the journal is on top.
     */
    private boolean front = true;
    private final boolean recipe;
    private final boolean trading;
    private final BookScroll offersScroll = new BookScroll();
    /**
     * Offer last picked by a click in the trade list, passed to BookTradePage.render.
     */
    private int offerIndex;
    /**
     * Which pair of actions is shown; each page holds two, and visibleActions clamps it.
     */
    private int actionPage;
    /**
     * Storage page shown, 72 slots (8 rows of 9) per page, used only outside recipe and trading
     * modes.
     */
    private int page;

    public BookColonyContainerScreen(AbstractContainerScreen<?> source, Inventory inventory, BookController bookController) {
        super(source.getMenu(), inventory, source.getTitle());
        this.source = source;
        this.inventory = inventory;
        this.bookController = bookController;
        imageWidth = BookController.WIDTH;
        imageHeight = BookController.HEIGHT;
        // A merchant menu selects the trade layout; recipe mode is chosen only by the source class
        // name containing "Crafting".
        trading = menu instanceof MerchantMenu;
        recipe = source.getClass().getSimpleName().contains("Crafting");
        // Storage keeps menu order, and that order decides paging.
        for (Slot slot : menu.slots) {
            originalPositions.put(slot, new int[] {slot.x, slot.y});
            if (slot.container != inventory) {
                storage.add(slot);
            }
        }
    }

    public boolean showingContainer() {
        return front;
    }

    public void revealJournal() {
        front = false;
    }

    /**
     * Brings the container back in front, pausing the journal and playing a backward page turn.
     */
    public void returnToContainer() {
        front = true;
        bookController.journal.pause();
        bookController.turn(-1);
    }

    public boolean ownsSource(AbstractContainerScreen<?> screen) {
        return screen == source;
    }

    @Override public BookController controller() {
        return bookController;
    }

    @Override
    protected void init() {
        super.init();
        // The book is laid out from 0,0 and placed on screen by the viewport, so the usual
        // centring offsets are zeroed.
        topPos = 0; leftPos = 0;
        view = BookViewport.fit(width, height);
        // Re-measure the entrance animation for the current screen size.
        bookController.entrance.resized();
        bookController.init();
        // Only one side runs at a time, so the journal is paused while the container is in front.
        if (front) {
            bookController.journal.pause();
        } else {
            bookController.journal.resume();
        }
        // The source is initialised at this size so that its widgets exist and can be borrowed as
        // actions below.
        source.init(minecraft, width, height);
        actions.clear();
        actionNames.clear();
        int imageButtons = 0;
        for (GuiEventListener child : source.children()) {
            // In recipe mode, every button with text and every image button becomes an action; a
            // blank button that is not an image button is skipped.
            if (recipe && child instanceof Button button) {
                String text = button.getMessage().getString();
                if (text.isBlank() && !(button instanceof ImageButton)) {
                    continue;
                }
                actions.add(button);
                if (button instanceof ImageButton) {
                    // For a WindowCrafting source the first image button is labelled "Switch
                    // recipe" and each later one "Choose a request"; for other sources every image
                    // button gets "Choose a request".
                    text = source.getClass().getSimpleName().equals("WindowCrafting") && imageButtons++ == 0
                            ? "Switch recipe" : "Choose a request";
                }
                actionNames.put(button, text);
            }
        }
        if (trading) {
            // A merchant menu shows no actions, even when its class name also matched recipe mode.
            actions.clear();
        }
        placeSlots();
    }

    private void placeSlots() {
        // Bounding box of the storage slots' original positions; with no storage slots every bound
        // is 0.
        int minX = storage.stream().mapToInt(s -> originalPositions.get(s)[0]).min().orElse(0);
        int minY = storage.stream().mapToInt(s -> originalPositions.get(s)[1]).min().orElse(0);
        int maxX = storage.stream().mapToInt(s -> originalPositions.get(s)[0]).max().orElse(0);
        int maxY = storage.stream().mapToInt(s -> originalPositions.get(s)[1]).max().orElse(0); int x, y;
        for (Slot slot : menu.slots) {
            if (slot.container == inventory) {
                // Player slots sit 20 px apart from x 480, with the hotbar (container slots 0 to
                // 8) on its own row. Slots 9 and up form backpack rows from y 181, or from y 226
                // when trading. For example, slot 22 gets x 480 + 4*20 = 560 and y 181 + 1*20 =
                // 201.
                int containerSlot = slot.getContainerSlot(); x = 480 + containerSlot % 9 * 20;
                y = containerSlot < 9 ? (trading ? 308 : 281) : (trading ? 226 : 181) + (containerSlot - 9) / 9 * 20;
            } else if (trading) {
                // Merchant slots are placed by menu index: 0 at x 486, 1 at x 531, and any other
                // at x 626, all on the row at y 149.
                int i = menu.slots.indexOf(slot);
                x = i == 0 ? 486 : i == 1 ? 531 : 626; y = 149;
            } else if (recipe) {
                int[] original = originalPositions.get(slot);
                // Keeps the source's arrangement, centred on (249, 205). For example, storage
                // spanning x 10 to 46 is 36 wide, so a slot at original x 28 lands at 249 - 18 +
                // 18 = 249.
                x = 249 - (maxX - minX) / 2 + original[0] - minX;
                y = 205 - (maxY - minY) / 2 + original[1] - minY;
            } else {
                // The index is relative to the current page, and slots outside 0 to 71 go to x
                // -2000, which renderSlot and renderBg skip. For example, with page 1, storage
                // slot 75 becomes index 3 and lands at x 217, y 140.
                int index = storage.indexOf(slot) - page * 72;
                x = index >= 0 && index < 72 ? 157 + index % 9 * 20 : -2000; y = 140 + Math.max(0, index) / 9 * 20;
            }
            ((SlotPosition) slot).theronBook$position(x, y);
        }
    }

    @Override
    protected void containerTick() {
        // Only the side currently shown is ticked.
        if (front) source.tick();
        else bookController.journal.tick();
    }

    /**
     * The vanilla background and labels are suppressed; renderBg draws the book instead.
     */
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float pt) {}
    @Override protected void renderLabels(GuiGraphics g, int mx, int my) {}

    /**
     * Slots pushed off-page to negative x are not drawn.
     */
    @Override protected void renderSlot(GuiGraphics g, Slot slot) { if (slot.x >= 0) super.renderSlot(g, slot); }

    private List<Button> visibleActions() {
        // Side effect: actionPage is clamped to the last page of visible actions. For example, 3
        // visible actions allow pages 0 and 1.
        List<Button> visible = actions.stream().filter(button -> button.visible).toList();
        actionPage = Math.min(actionPage, Math.max(0, (visible.size() - 1) / 2));
        return visible;
    }

    private String titleText() {
        return recipe ? "Teach a recipe" : source.getTitle().getString();
    }

    @Override protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        BookArt.background(g);
        // The book background is always drawn, but the container pages only when in front.
        if (!front) return;
        if (trading) { renderTrading(g, mx, my); return; }
        BookArt.text(g, "WORKSHOP LEDGER", 111, 37, 0.87f, 0xFF745637);
        BookArt.fittedCenter(g, titleText(), 249, 65, 266, 1.38f, 0xFF302015);
        BookArt.ornament(g, 111, 91, 274);
        BookArt.center(g, "Your supplies", 561, 55, 1.5f, 0xFF302015);
        BookArt.ornament(g, 424, 91, 274);
        BookArt.text(g, recipe ? "Ingredients & result" : "Stored supplies", 120, 111, 1.08f, 0xFF745637);
        BookArt.text(g, "Backpack", 480, 157, 1.03f, 0xFF745637);
        BookArt.text(g, "Hotbar", 480, 258, 1.03f, 0xFF745637);
        for (Slot slot : menu.slots) {
            if (slot.x < 0) continue;
            BookArt.frame(g, slot.x - 3, slot.y - 3, 22, 22);
            g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0xFFD7C198);
        }
        BookTypography.label(g, "Drag items or Shift-click to transfer.", 434, 326, 264, 29, 1f, true, 0xFF745637);
        if (recipe) {
            BookTypography.label(g, "Arrange the ingredients and result,", 434, 356, 264, 16, 1f, false, 0xFF745637);
            BookTypography.label(g, "then choose Done to teach this recipe.", 434, 373, 264, 16, 1f, false, 0xFF745637);
        }
        List<Button> navigableActions = visibleActions();
        int firstAction = actionPage * 2;
        for (int i = firstAction; i < Math.min(navigableActions.size(), firstAction + 2); i++) {
            // Two actions per page, at y 306 and 337; the same rectangles are hit-tested in
            // mouseClicked.
            Button action = navigableActions.get(i); int y = 306 + (i - firstAction) * 31;
            BookArt.sprite(g, action.active ? 3 : 4, 120, y, 256, 29);
            BookTypography.button(g, actionNames.get(action), 120, y, 256, 29, action.active ? 0xFF302015 : 0xFF745637);
        }
        if (navigableActions.size() > 2) {
            // The page count rounds up: 5 actions give 3 pages.
            BookTypography.label(g, "‹  " + (actionPage + 1) + " / " + ((navigableActions.size() + 1) / 2) + "  ›", 238, 378, 130, 20, 0.85f, false, 0xFF302015);
        }
        // The back button's rectangle matches its hit test in mouseClicked.
        BookArt.sprite(g, 3, 111, 376, 106, 23); BookTypography.button(g, "← Back to ledger", 111, 376, 106, 23, 0xFF302015);
        // 73 storage slots give (73 + 71) / 72 = 2 pages.
        if (!recipe && storage.size() > 72) BookArt.center(g, "‹  " + (page + 1) + " / " + ((storage.size() + 71) / 72) + "  ›", 310, 400, 0.97f, 0xFF302015);
    }

    private void renderTrading(GuiGraphics g, int mx, int my) {
        BookTradePage.render(g, ((MerchantMenu) menu).getOffers(), offersScroll, offerIndex, menu.slots);
    }

    private void contents(GuiGraphics g, int mx, int my, float pt) {
        // The menu itself (slots and items) is drawn by super.render only in front, and the
        // journal canvas is drawn over either side.
        renderBg(g, pt, mx, my); if (front) super.render(g, mx, my, pt); bookController.canvas.render(g, mx, my);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // While the entrance animation runs, contents is drawn with the mouse placed at -100,-100,
        // off the book; finishClose is run once a closing animation completes.
        if (bookController.entrance.render(g, view, t -> contents(t, -100, -100, pt), this::finishClose)) return;
        int lx = (int) view.localX(mx), ly = (int) view.localY(my);
        // Translate and scale the pose so that local book coordinates land on screen; the mouse
        // has already been converted the other way.
        g.pose().pushPose(); g.pose().translate(view.x(), view.y(), 0); g.pose().scale((float) view.scale(), (float) view.scale(), 1);
        contents(g, lx, ly, pt); bookController.canvas.renderLast(g, lx, ly); g.flush(); g.pose().popPose();
        if (front) renderTooltip(g, mx, my);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int b) {
        // Clicks are swallowed during the entrance animation.
        if (bookController.entrance.animating()) return true;
        double x = view.localX(mx), y = view.localY(my);
        // The journal canvas gets the first chance at every click, on either side.
        if (bookController.canvas.click(x, y)) return true;
        if (!front) return false;
        // The back button hides the container and opens section 5 through choose, or resumes an
        // already active journal, then turns the page backward.
        if (!trading && x >= 111 && x < 217 && y >= 376 && y < 399) {
            front = false;
            if (!bookController.journal.active()) bookController.choose(5);
            else bookController.journal.resume();
            bookController.turn(-1); return true;
        }
        if (!recipe && storage.size() > 72 && x >= 254 && x < 383 && y >= 392 && y < 415) {
            // The left half of the indicator (x below 310) goes back, and the page wraps: going
            // back from page 0 of 3 reaches page 2. Slots are re-placed at once.
            page = Math.floorMod(page + (x < 310 ? -1 : 1), (storage.size() + 71) / 72); placeSlots(); return true;
        }
        List<Button> navigableActions = visibleActions();
        int firstAction = actionPage * 2;
        if (navigableActions.size() > 2 && x >= 238 && x < 368 && y >= 378 && y < 398) {
            // Same wrapping for action pages, split at x 303.
            actionPage = Math.floorMod(actionPage + (x < 303 ? -1 : 1), (navigableActions.size() + 1) / 2);
            return true;
        }
        for (int i = firstAction; i < Math.min(navigableActions.size(), firstAction + 2); i++) {
            Button action = navigableActions.get(i); int top = 306 + (i - firstAction) * 31;
            if (x >= 120 && x < 376 && y >= top && y < top + 29) {
                // An inactive action still consumes the click without being pressed.
                if (action.active) action.onPress(); return true;
            }
        }
        // In the trade list, the scrollbar is tried first. A hit row is then selected on the menu,
        // its items moved, and the choice sent to the server with ServerboundSelectTradePacket.
        // Any click in this area is consumed.
        if (trading && x >= 111 && x < 387 && y >= 143 && y < 371) {
            if (offersScroll.click(x, y)) return true;
            MerchantMenu merchant = (MerchantMenu) menu;
            int row = BookTradePage.rowAt(x, y, offersScroll.offset(), merchant.getOffers().size());
            if (row >= 0 && row < merchant.getOffers().size()) {
                offerIndex = row; merchant.setSelectionHint(row); merchant.tryMoveItems(row);
                minecraft.getConnection().send(new ServerboundSelectTradePacket(row));
            }
            return true;
        }
        // Local coordinates are passed on because the slots were placed in book coordinates.
        return super.mouseClicked(x, y, b);
    }

    @Override public boolean mouseReleased(double mx, double my, int b) {
        // Releases end scrollbar or canvas drags whichever side is shown.
        if (offersScroll.release() || bookController.canvas.release()) return true;
        return front && !bookController.entrance.animating() && super.mouseReleased(view.localX(mx), view.localY(my), b);
    }

    @Override public boolean mouseDragged(double mx, double my, int b, double dx, double dy) {
        if ((trading && offersScroll.drag(view.localX(mx), view.localY(my)))
                || bookController.canvas.drag(view.localX(mx), view.localY(my))) return true;
        return front && !bookController.entrance.animating()
                && super.mouseDragged(view.localX(mx), view.localY(my), b, dx / view.scale(), dy / view.scale());
    }

    @Override public boolean charTyped(char c, int m) {
        // Typed characters only go to an active journal behind the container.
        return !front && bookController.journal.active() && bookController.journal.character(c);
    }

    @Override public boolean keyPressed(int k, int s, int m) {
        // Keys go first to an active journal, then Escape closes through the animation, Space
        // finishes writing when the journal is inactive, and only in front do the rest reach the
        // vanilla container.
        if (!front && bookController.journal.active() && bookController.journal.key(k)) return true;
        if (k == GLFW.GLFW_KEY_ESCAPE) { requestBookClose(); return true; }
        if (!front && !bookController.journal.active() && k == GLFW.GLFW_KEY_SPACE) { bookController.writing.finish(); return true; }
        return front && !bookController.entrance.animating() && super.keyPressed(k, s, m);
    }

    @Override public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // The trade list only scrolls in front; otherwise the wheel goes to the journal canvas.
        return (trading && front && offersScroll.wheel(view.localX(mx), view.localY(my), sy))
                || bookController.canvas.scroll(view.localX(mx), view.localY(my), sy);
    }

    @Override
    public void requestBookClose() { bookController.entrance.close(); }

    /**
     * Any vanilla close request is routed through the closing animation.
     */
    @Override public void onClose() { requestBookClose(); }

    /**
     * Runs once the closing animation ends: tears down the journal, dialogue and entrance, clears
     * BookShape, then really closes the screen.
     */
    private void finishClose() {
        bookController.journal.dismiss();
        bookController.colonyDialogue.close();
        bookController.entrance.dispose();
        BookShape.clear();
        super.onClose();
    }
}
