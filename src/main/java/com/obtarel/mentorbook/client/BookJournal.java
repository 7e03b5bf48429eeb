/*
 * Mirrors one BlockUI window, taken over through interceptOpen, as a two-page Sheet of Entry
 * values whose actions call back into the real panes. Each tick calls the window's onUpdate and,
 * when dirty, rebuild walks the pane tree with collect, turns scrolling-list rows into cached
 * template instances and sorts the results into left and right pages. One Session is live at a
 * time; earlier ones wait in a history stack, and onOpened and onClosed are kept paired through
 * Session.opened. Sub-views for a dropdown, a list row or the building sections replace the main
 * view until back clears them; refresh only marks the sheet dirty, and sheet() or tick does the
 * work.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookLocale;
import com.obtarel.mentorbook.mixin.BookButtonImageAccess;
import com.obtarel.mentorbook.mixin.BookDropdownAccess;
import com.obtarel.mentorbook.mixin.BookEntityAccess;
import com.obtarel.mentorbook.mixin.BookListAccess;
import com.obtarel.mentorbook.mixin.BookListTemplateAccess;
import com.ldtteam.blockui.Loader;
import com.ldtteam.blockui.Pane;
import com.ldtteam.blockui.PaneParams;
import com.ldtteam.blockui.controls.AbstractTextElement;
import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.ButtonImage;
import com.ldtteam.blockui.controls.CheckBox;
import com.ldtteam.blockui.controls.EntityIcon;
import com.ldtteam.blockui.controls.Image;
import com.ldtteam.blockui.controls.ItemIcon;
import com.ldtteam.blockui.controls.TextField;
import com.ldtteam.blockui.controls.Tooltip;
import com.ldtteam.blockui.views.BOWindow;
import com.ldtteam.blockui.views.DropDownList;
import com.ldtteam.blockui.views.OverlayView;
import com.ldtteam.blockui.views.ScrollingList;
import com.ldtteam.blockui.views.View;
import com.ldtteam.structurize.client.gui.WindowSelectRes;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/** Borrows one onscreen BlockUI window and presents its logic as semantic book pages. */
public final class BookJournal {
    /**
     * ROWS is the page size of an ordinary list, paged in whole pages; MATERIAL_ROWS is the
     * visible window of a compact list, which scrolls one row at a time.
     */
    private static final int ROWS = 3, MATERIAL_ROWS = 8;

    /**
     * rebuild uses the kind to place detail-row entries: ACTION, FIELD and CHOICE go to the right
     * page, all others to the left.
     */
    public enum Kind { TEXT, ACTION, FIELD, CHOICE, ITEM, ROW, MATERIAL, LIST_HEADER }
    /**
     * action runs on click and is null for display-only entries; field is set only for FIELD
     * entries. Because records compare by value, entryIDs keys entries by identity so two
     * equal-looking entries keep separate pane IDs.
     */
    public record Entry(Kind kind, String label, String detail, ItemStack item, boolean enabled,
                        Runnable action, TextField field) {
        public static Entry text(String label) { return new Entry(Kind.TEXT, label, "", ItemStack.EMPTY, true, null, null); }
    }
    public record Sheet(String title, List<Entry> left, List<Entry> right) {}

    /**
     * Pairs a window with its per-list paging state; opened is true between an onOpened call and
     * its matching onClosed.
     */
    private static final class Session {
        final BOWindow window;
        /**
         * For an ordinary list the value is a page number; for a compact list it is the index of
         * the first visible row.
         */
        final Map<ScrollingList, Integer> pages = new IdentityHashMap<>();
        boolean opened;
        Session(BOWindow window) { this.window = window; }
    }

    private record RowRef(ScrollingList list, int index) {}
    private record RowKey(ScrollingList list, int index) {}

    private final BookController c;
    private Session current;
    /**
     * Earlier sessions, most recent at the head; open caps it at 12 by dropping the oldest.
     */
    private final Deque<Session> history = new ArrayDeque<>();
    /**
     * Maps each instantiated row root back to its list and index so rowIndex can answer for any
     * pane inside a row.
     */
    private final IdentityHashMap<Pane, RowRef> rowIndices = new IdentityHashMap<>();
    /**
     * Row panes are reused across rebuilds and refilled by updateElement; rows not shown in a
     * rebuild are pruned.
     */
    private final Map<RowKey, Pane> rowCache = new HashMap<>();
    /**
     * Pane IDs of entries made through tagged, refilled on every rebuild and used to pin or drop
     * entries by ID.
     */
    private final Map<Entry, String> entryIDs = new IdentityHashMap<>();
    private TextField focus;
    private DropDownList dropdown;
    private ScrollingList detailList;
    private int detailIndex, choicePage, ticks;
    /**
     * At most one of dropdown, detailList and showSections drives rebuild, checked in the order
     * showSections, dropdown, detailList; updating blocks a rebuild while onUpdate is running.
     */
    private boolean showSections, dirty = true, updating;
    private List<Entry> sections = List.of();
    private Sheet sheet = new Sheet("", List.of(), List.of());
    private ScrollingList materialList;
    private int materialPage, materialPages = 1, materialCount;
    /**
     * Reset to 0 on every view change; page adds to them without any bound.
     */
    public int leftPage, rightPage;

    public BookJournal(BookController c) { this.c = c; }

    public boolean active() { return current != null; }
    public boolean owns(BOWindow window) { return current != null && current.window == window; }

    /**
     * Returns null unless the current screen is a BookHost, so each static hook below does nothing
     * when no book is on screen.
     */
    public static BookJournal live() {
        return Minecraft.getInstance().screen instanceof BookHost host ? host.controller().journal : null;
    }

    /** Redirects MineColonies windows and the resource selector into the book while it is open. */
    public static boolean interceptOpen(BOWindow window) {
        BookJournal journal = live();
        ResourceLocation xml = window.getXmlResourceLocation();
        if (journal == null || xml == null || (!xml.getNamespace().equals("minecolonies") && !(window instanceof WindowSelectRes)))
            return false;
        BookController.take(window);
        journal.open(window);
        return true;
    }
    /**
     * Only the window currently shown is handled; closing it returns to the previous session in
     * history.
     */
    public static boolean interceptClose(BOWindow window) {
        BookJournal journal = live();
        if (journal == null || !journal.owns(window)) return false;
        journal.closeWindow();
        return true;
    }
    public static boolean virtual(ScrollingList list) { BookJournal j = live(); return j != null && j.owns(list.getWindow()); }
    /**
     * Walks up from the pane to the nearest cached row root belonging to this list, so a button
     * nested inside row 4 yields 4; -1 when no book is open or the pane lies in no cached row.
     */
    public static int rowIndex(ScrollingList list, Pane pane) {
        BookJournal j = live();
        if (j == null) return -1;
        for (Pane p = pane; p != null; p = p.getParent()) {
            RowRef ref = j.rowIndices.get(p);
            if (ref != null && ref.list() == list) return ref.index();
        }
        return -1;
    }

    /**
     * Three cases: reopening the shown window only resumes; a window already in history pops every
     * newer session and reuses its old Session with its paging; a new window pushes the current
     * session, unless it is a WindowConfirm, and starts fresh.
     */
    public void open(BOWindow next) {
        if (Minecraft.getInstance().screen instanceof BookColonyContainerScreen container) container.revealJournal();
        if (owns(next)) { resume(); refresh(); return; }
        Session existing = null;
        for (Session s : history) if (s.window == next) { existing = s; break; }
        if (existing != null) {
            closeCurrent();
            while (!history.isEmpty()) { Session s = history.pop(); if (s == existing) { current = s; break; } }
        } else {
            // The current session is closed before it is pushed so a later resume calls onOpened
            // again.
            if (current != null) { closeCurrent(); if (!current.window.getClass().getSimpleName().equals("WindowConfirm")) history.push(current); }
            // After a push the size is at most 13, so removing one oldest entry keeps the stack at
            // 12.
            if (history.size() > 12) history.removeLast();
            current = new Session(next);
        }
        resetView();
        c.colonyDialogue.close();
        c.turn(1);
        resume();
        refresh();
    }

    /**
     * Calls onClosed only for an opened session and clears the flag, so repeated calls never close
     * a window twice.
     */
    private void closeCurrent() { if (current != null && current.opened) { current.opened = false; current.window.onClosed(); } }
    public void pause() { closeCurrent(); clearFocus(); }
    public void resume() {
        if (current == null || current.opened) return; current.opened = true; current.window.onOpened();
        // Adopts a text field that the window focused during onOpened, but only one belonging to
        // this window.
        if (Pane.getFocus() instanceof TextField field && field.getWindow() == current.window) focus = field;
        refresh();
    }
    public void dismiss() { closeCurrent(); current = null; history.clear(); resetView(); sheet = new Sheet("", List.of(), List.of()); }
    /**
     * Leaves a sub-view first; only from the main view does it close the window itself.
     */
    public void back() {
        if (dropdown == null && detailList == null && !showSections) { closeWindow(); return; }
        dropdown = null; detailList = null; showSections = false; rightPage = leftPage = 0; clearFocus(); refresh();
    }
    public void closeWindow() {
        // poll takes the most recent earlier session, or null when history is empty, which ends
        // the journal; resume then reopens it.
        closeCurrent(); current = history.poll(); resetView(); c.turn(-1); resume();
    }
    /**
     * Cached rows are released because they were built for the old window.
     */
    private void resetView() { releaseRows(); clearFocus(); dropdown = null; detailList = null; showSections = false; rightPage = leftPage = 0; dirty = true; }
    /**
     * The global focus is cleared only if it still points at this field, leaving focus held by
     * other panes untouched.
     */
    private void clearFocus() { if (focus != null && Pane.getFocus() == focus) Pane.clearFocus(); focus = null; }

    public boolean typing() { return focus != null; }
    /**
     * Escape and both Enter keys end editing instead of reaching the field; every key is consumed
     * while a field is focused.
     */
    public boolean key(int code) {
        if (focus == null) return false;
        if (code == GLFW.GLFW_KEY_ESCAPE || code == GLFW.GLFW_KEY_ENTER || code == GLFW.GLFW_KEY_KP_ENTER) clearFocus();
        else { focus.onKeyTyped((char) 0, code); refresh(); }
        return true;
    }
    public boolean character(char ch) {
        if (focus == null) return false;
        focus.onKeyTyped(ch, 0); refresh(); return true;
    }

    public void tick() {
        if (!active() || !current.opened || updating) return;
        updating = true;
        // Every fourth tick forces a rebuild so values that change without input still appear;
        // try/finally clears updating even if onUpdate throws.
        try { current.window.onUpdate(); if (++ticks % 4 == 0) dirty = true; if (dirty) rebuild(); }
        finally { updating = false; }
    }

    public void refresh() { dirty = true; }

    public void page(boolean left, int amount) { if (left) leftPage += amount; else rightPage += amount; c.turn(amount); }

    public boolean materialPaging() { return materialList != null; }
    public int materialPage() { return materialPage; }
    public int materialCount() { return materialCount; }
    public int materialPages() { return materialPages; }
    public void pageMaterials(int d) { scrollMaterials(materialPage + d); }
    /**
     * Clamps to 0..count-8: with 20 materials the last position is 12, and with 5 it is 0. The
     * value is stored in the session, where rebuild reads it as the first row; an unchanged
     * position causes no refresh.
     */
    public void scrollMaterials(int page) {
        if (current == null || materialList == null) return;
        int next = Math.max(0, Math.min(Math.max(0, materialCount - MATERIAL_ROWS), page));
        if (next == materialPage) return;
        current.pages.put(materialList, next); rightPage = 0; clearFocus(); refresh();
    }
    private static boolean compact(ScrollingList list) { return Set.of("resources", "allinventorylist").contains(list.getID()); }

    /**
     * While onUpdate is running this returns the previous sheet rather than rebuilding inside the
     * update.
     */
    public Sheet sheet() { if (dirty && !updating) rebuild(); return sheet; }

    /**
     * Enabled and visible are checked at click time, so a pane disabled since the sheet was built
     * ignores the click.
     */
    private void run(Pane pane, Runnable action) {
        if (pane.isEnabled() && pane.isVisible()) { clearFocus(); action.run(); refresh(); }
    }

    private Entry tagged(Pane pane, Entry entry) { entryIDs.put(entry, pane.getID()); return entry; }
    private Entry action(String label, Pane pane, Runnable action) {
        return tagged(pane, new Entry(Kind.ACTION, label, tip(pane), ItemStack.EMPTY, pane.isEnabled(), () -> run(pane, action), null));
    }

    /**
     * A sub-view title wins over the per-window titles.
     */
    public String rightTitle() {
        if (showSections) return "Building sections";
        if (dropdown != null) return "Available choices";
        if (detailList != null) return "Available actions";
        if (current == null) return "Colony ledger";
        return switch (current.window.getClass().getSimpleName()) {
            case "WindowBuildBuilding" -> "Materials required";
            case "WindowHutWorkerModulePlaceholder" -> "Workers & deliveries";
            case "WindowHireWorker" -> "Available citizens";
            case "WindowHutAllInventory" -> "Stored supplies";
            case "WindowConfirm" -> "Your decision";
            default -> "Details & actions";
        };
    }

    /**
     * Known IDs map to fixed names; otherwise everything up to the last '/', '.' or ':' is
     * dropped, camelCase and underscores become spaces and the first letter is raised, so
     * "gui/builder/hireWorker" gives "Hire Worker". Null or blank input gives "Details".
     */
    public static String words(String raw) {
        String id = raw == null ? null : switch (raw) {
            case "resources" -> "Materials"; case "allinventorylist" -> "Stored supplies";
            case "unemployed" -> "Citizens"; case "workers" -> "Assigned workers";
            case "input", "names" -> "Search"; case "count" -> "Quantity";
            default -> null;
        };
        if (id != null) return id;
        String clean = raw == null ? "" : raw.replaceAll(".*[/.:]", "").replaceAll("(?i)\\.png$", "");
        clean = clean.replaceAll("([a-z0-9])([A-Z])", "$1 $2").replace('_', ' ').trim();
        return clean.isBlank() ? "Details" : Character.toUpperCase(clean.charAt(0)) + clean.substring(1);
    }

    public static String tip(Pane pane) {
        return pane.getHoverPane() instanceof AbstractTextElement element ? element.getTextAsString() : "";
    }

    /**
     * Priority: the fixed ID names above, then the button's own text, then its tooltip, then the
     * fallback ID table, then words on the ID.
     */
    private static String label(Button button) {
        String id = switch (button.getID()) {
            case "deliveryPrioUp" -> "Increase pickup priority"; case "deliveryPrioDown" -> "Decrease pickup priority";
            case "previousStyle" -> "Previous style"; case "nextStyle" -> "Next style";
            case "sortStorageFilter" -> "Change sorting"; case "locate" -> "Locate these supplies";
            default -> null;
        };
        if (id != null) return id;
        String text = button.getTextAsString();
        if (!text.isBlank()) return text; text = tip(button); if (!text.isBlank()) return text;
        return switch (button.getID()) {
            case "cancel", "exit", "close" -> "Back"; case "request" -> "Requests"; case "allinventory", "buttonallinventory" -> "All stored supplies";
            case "forward" -> "Raise priority"; case "backward" -> "Lower priority"; case "editName" -> "Rename building";
            case "hidezero" -> "Hide zero values"; case "sortStorageFilter" -> "Change sorting";
            default -> words(button.getID());
        };
    }

    /**
     * The fallback strips a leading Window or MainWindow, then Hut or Building, then Module words:
     * "WindowHutFarmerModule" becomes "Farmer".
     */
    public static String title(BOWindow window) {
        return switch (window.getClass().getSimpleName()) {
            case "WindowBuildBuilding" -> "Construction ledger";
            case "WindowHutLiving" -> "Home & residents";
            case "WindowHutWorkerModulePlaceholder" -> "Workshop management";
            case "WindowHireWorker" -> "Manage workers";
            case "WindowHutAllInventory" -> "Stored supplies";
            case "WindowListRecipes" -> "Workshop recipes";
            case "WindowConfirm" -> "Confirm your choice";
            case "WindowHutNameEntry" -> "Name this building";
            case "WindowSelectRequest" -> "Choose a request";
            case "WindowRequestDetail" -> "Request details";
            case "WindowSelectRes" -> "Choose supplies";
            default -> words(window.getClass().getSimpleName().replaceFirst("^(Window|MainWindow)", "")
                .replaceFirst("^(Hut|Building)", "").replace("ModuleWindow", "").replace("Module", "").replace("Window", ""));
        };
    }

    /**
     * Depth-first walk in which the first matching type wins and returns, so the children of a
     * matched button, field, list or dropdown are never visited. Hidden panes skip their whole
     * subtree, and tooltips and overlays are never read.
     */
    private void collect(Pane pane, List<Entry> entries, List<ScrollingList> lists, List<Entry> actions) {
        if (!pane.isVisible() || pane instanceof Tooltip || pane instanceof OverlayView) return;
        if (pane instanceof DropDownList dd) {
            DropDownList.DataProvider provider = ((BookDropdownAccess) dd).theronBook$provider();
            // Shows the selected label only when the index lies inside the provider's range; the
            // entry is enabled only for a non-empty provider, and clicking it opens dropdown mode
            // on page 0.
            String current = provider != null && dd.getSelectedIndex() >= 0 && dd.getSelectedIndex() < provider.getElementCount()
                ? provider.getLabel(dd.getSelectedIndex()).getString() : "Choose...";
            entries.add(new Entry(Kind.CHOICE, current, words(dd.getID()), ItemStack.EMPTY,
                dd.isEnabled() && provider != null && provider.getElementCount() > 0, () -> {
                    dropdown = dd; rightPage = leftPage = 0; choicePage = 0; clearFocus(); refresh();
                }, null)); return;
        }
        // Lists are not flattened here; rebuild pages them row by row.
        if (pane instanceof ScrollingList list) { lists.add(list); return; }
        if (pane instanceof TextField field) {
            entries.add(new Entry(Kind.FIELD, field.getText(), tip(field).isBlank() ? words(field.getID()) : tip(field),
                ItemStack.EMPTY, field.isEnabled(), () -> { clearFocus(); focus = field; field.setFocus(); field.setCursorPosition(field.getText().length()); }, field));
            return;
        }
        if (pane instanceof Button button) {
            // Buttons with a blank ID and no handler are skipped.
            if (button.getID().isBlank() && !button.hasHandler()) return;
            String label = label(button);
            if (button instanceof CheckBox check) label = (check.isChecked() ? "✔ " : "○ ") + label;
            else if (button instanceof ButtonImage image && ((BookButtonImageAccess) image).theronBook$textures().enabled().getPath().contains("_check")) label = "✔ " + label;
            entries.add(action(label, button, () -> button.handleClick(0.0, 0.0))); return;
        }
        if (pane instanceof ItemIcon icon) {
            ItemStack stack = icon.getItem();
            if (stack != null && !stack.isEmpty()) {
                // An icon whose ID contains "output" is labelled as a result; a count above 1 is
                // appended, and the stack is copied into the entry.
                String label = icon.getID().toLowerCase(Locale.ROOT).contains("output")
                    ? BookLocale.format("Result: %s", stack.getHoverName().getString()) : stack.getHoverName().getString();
                entries.add(new Entry(Kind.ITEM, label + (stack.getCount() > 1 ? " × " + stack.getCount() : ""),
                    tip(icon), stack.copy(), true, null, null));
            } return;
        }
        if (pane instanceof AbstractTextElement text) {
            if (!text.getTextAsString().isBlank()) entries.add(tagged(pane, new Entry(Kind.TEXT, text.getTextAsString(), tip(text), ItemStack.EMPTY, true, null, null)));
            return;
        }
        if (pane instanceof EntityIcon icon) {
            Entity entity = ((BookEntityAccess) icon).theronBook$entity();
            if (entity != null) entries.add(Entry.text(entity.getName().getString() + " × " + ((BookEntityAccess) icon).theronBook$count()));
            return;
        }
        if (pane instanceof Image && !tip(pane).isBlank()) { entries.add(Entry.text(tip(pane))); return; }
        if (pane instanceof View view) {
            // A view whose ID is a gui texture path ending in "_view" becomes one section action,
            // made from its first visible button and labelled by the view's tooltip or ID; the
            // rest of that view is not collected.
            if (view.getID().endsWith("_view") && view.getID().contains("textures/gui/")) {
                for (Pane child : List.copyOf(view.getChildren())) {
                    if (!(child instanceof Button button) || !button.isVisible()) continue;
                    String label = tip(view); if (label.isBlank()) label = words(view.getID().replace("_view", "").replace(".png", ""));
                    actions.add(action(label, button, () -> button.handleClick(0.0, 0.0))); break;
                }
                return;
            }
            // Children are copied first so the walk keeps working if a pane's child list changes
            // during collection.
            for (Pane child : List.copyOf(view.getChildren())) collect(child, entries, lists, actions);
        }
    }

    /**
     * Builds a row from the list's template inside a detached view at least 400 wide, tied to the
     * list and current window, and caches it by list and index. updateElement refills it on every
     * call; an out-of-range index, such as 5 in a five-row list, or a missing provider or template
     * yields null.
     */
    private Pane row(ScrollingList list, int index) {
        ScrollingList.DataProvider provider = ((BookListAccess) list).theronBook$provider();
        if (provider == null || index < 0 || index >= provider.getElementCount()) return null;
        RowKey key = new RowKey(list, index);
        Pane pane = rowCache.get(key);
        if (pane == null) {
            PaneParams params = ((BookListTemplateAccess) list.getContainer()).theronBook$template();
            if (params == null) return null;
            View parent = new View(); parent.setSize(Math.max(400, list.getWidth()), 100); parent.setParentView(list); parent.setWindow(current.window);
            pane = Loader.createFromPaneParams(params, parent); if (pane == null) return null;
            rowCache.put(key, pane); rowIndices.put(pane, new RowRef(list, index));
        }
        provider.updateElement(index, pane);
        return pane;
    }

    /**
     * Only the row's own entries are kept; lists and section actions found inside it are
     * discarded.
     */
    private List<Entry> rowEntries(ScrollingList list, int index) {
        Pane pane = row(list, index); List<Entry> entries = new ArrayList<>(), ignored = new ArrayList<>();
        if (pane != null) collect(pane, entries, new ArrayList<>(), ignored);
        return entries;
    }

    private void releaseRows() {
        for (Pane pane : rowCache.values()) releaseHover(pane);
        rowCache.clear();
        rowIndices.clear();
    }

    /**
     * Hover panes are cleared through the whole subtree before a row is dropped.
     */
    private void releaseHover(Pane pane) {
        if (pane instanceof View view) for (Pane child : List.copyOf(view.getChildren())) releaseHover(child);
        if (pane.getHoverPane() != null) pane.setHoverPane(null);
    }

    /**
     * Drops every cached row whose key was not marked active in this rebuild, together with its
     * index mapping.
     */
    private void pruneRows(Set<RowKey> active) {
        Iterator<Map.Entry<RowKey, Pane>> it = rowCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<RowKey, Pane> entry = it.next();
            if (!active.contains(entry.getKey())) {
                releaseHover(entry.getValue()); rowIndices.remove(entry.getValue()); it.remove();
            }
        }
    }

    private void rebuild() {
        // materialList starts null each time, so material paging exists only while a compact list
        // is on screen.
        dirty = false; materialList = null;
        if (current == null) return;
        entryIDs.clear();
        List<Entry> left = new ArrayList<>(), right = new ArrayList<>(), actions = new ArrayList<>();
        List<ScrollingList> lists = new ArrayList<>();
        Set<RowKey> activeRows = new HashSet<>();
        if (showSections) { left.add(Entry.text("Workshop sections")); left.add(Entry.text("Choose the part of this building you want to manage.")); right.addAll(sections); }
        else if (dropdown != null) {
            DropDownList dd = dropdown; DropDownList.DataProvider provider = ((BookDropdownAccess) dd).theronBook$provider();
            left.add(Entry.text(BookLocale.format("Choose %s", BookLocale.text(words(dd.getID())))));
            left.add(Entry.text("Select an entry on the opposite page."));
            // Keeps alive the cached row holding this dropdown, so pruning cannot discard it while
            // a choice is made.
            for (Pane p = dd; p != null; p = p.getParent()) { RowRef ref = rowIndices.get(p); if (ref != null) { activeRows.add(new RowKey(ref.list(), ref.index())); break; } }
            if (provider != null) {
                // Eight choices per page: 17 choices give 3 pages, choicePage is clamped to 2, and
                // only choice 16 is shown.
                int total = provider.getElementCount(), pages = Math.max(1, (total + 7) / 8); choicePage = Math.min(choicePage, pages - 1);
                for (int i = choicePage * 8; i < Math.min(total, choicePage * 8 + 8); i++) {
                    int selected = i; right.add(new Entry(Kind.ACTION, provider.getLabel(i).getString(), "", ItemStack.EMPTY, true,
                        () -> { dd.setSelectedIndex(selected); dropdown = null; rightPage = leftPage = 0; refresh(); }, null));
                }
                choicePager(left, total);
            }
        } else if (detailList != null) {
            // The viewed row is marked active so pruning keeps its pane; the row is rebuilt from
            // the provider on each pass.
            activeRows.add(new RowKey(detailList, detailIndex));
            List<Entry> detailEntries = rowEntries(detailList, detailIndex);
            for (Entry entry : detailEntries) (entry.kind() == Kind.ACTION || entry.kind() == Kind.FIELD || entry.kind() == Kind.CHOICE ? right : left).add(entry);
            if (detailEntries.isEmpty()) left.add(Entry.text("This entry is no longer available."));
        } else {
            collect(current.window, left, lists, actions);
            List<Entry> pinned = new ArrayList<>();
            // For this window the listed controls are found by pane ID, removed from the left page
            // and later appended after the lists.
            if (current.window.getClass().getSimpleName().equals("WindowHutWorkerModulePlaceholder")) {
                Set<String> pin = Set.of("hire", "recall", "prioValue", "deliveryPrioDown", "deliveryPrioUp", "forcePickup");
                // These pinned controls are taken off the left page and placed last on the right,
                // after any lists.
                Iterator<Entry> it = left.iterator(); while (it.hasNext()) { Entry entry = it.next(); if (pin.contains(entryIDs.getOrDefault(entry, ""))) { pinned.add(entry); it.remove(); } }
                // Drops text entries from panes with a blank ID; Entry.text entries are untagged
                // and therefore kept.
                left.removeIf(entry -> entry.kind() == Kind.TEXT && entryIDs.containsKey(entry) && entryIDs.get(entry).isBlank());
            }
            if (current.window.getClass().getSimpleName().equals("WindowBuildBuilding")) left.removeIf(entry -> Set.of("previousStyle", "nextStyle", "cancel").contains(entryIDs.getOrDefault(entry, "")));
            // Saved so the sections view can show these actions after this rebuild has finished.
            sections = List.copyOf(actions);
            if (!actions.isEmpty()) left.add(0, new Entry(Kind.ACTION, "Building sections →", "", ItemStack.EMPTY, true,
                () -> { showSections = true; rightPage = leftPage = 0; clearFocus(); refresh(); }, null));
            if (lists.isEmpty()) {
                right.addAll(actions);
                // With no lists and no actions the left page is split, the first half rounded up
                // staying: 7 entries leave 4 on the left and move 3 right.
                if (right.isEmpty()) { int used = (left.size() + 1) / 2; right.addAll(left.subList(used, left.size())); left.subList(used, left.size()).clear(); }
            } else {
                for (ScrollingList list : lists) {
                    // A list is compact only when it is the only list and has one of the compact
                    // IDs.
                    boolean compactList = lists.size() == 1 && compact(list);
                    int rowsPerPage = compactList ? MATERIAL_ROWS : ROWS;
                    ScrollingList.DataProvider provider = ((BookListAccess) list).theronBook$provider();
                    int total = provider == null ? 0 : provider.getElementCount();
                    int rawOffset = current.pages.getOrDefault(list, 0);
                    // A compact offset is a first row, at most total-8; an ordinary offset is a
                    // page, at most (total-1)/3, so 7 rows give pages 0..2 showing rows 0-2, 3-5
                    // and 6. Clamping handles a list that shrank since the offset was stored.
                    int maxOffset = Math.max(0, compactList ? total - rowsPerPage : (total - 1) / rowsPerPage);
                    int offset = Math.min(rawOffset, maxOffset);
                    // One scroll position per starting row: 20 materials give 13 positions.
                    if (compactList) { materialList = list; materialPage = offset; materialPages = Math.max(1, total - rowsPerPage + 1); materialCount = total; }
                    right.add(compactList ? new Entry(Kind.LIST_HEADER, BookLocale.format(total == 1 ? "%s · %s entry" : "%s · %s entries", BookLocale.text(words(list.getID())), total), current.window.getClass().getSimpleName().equals("WindowBuildBuilding") ? "Required" : "Quantity", ItemStack.EMPTY, true, null, null)
                        : Entry.text(BookLocale.format(total == 1 ? "%s · %s entry" : "%s · %s entries", BookLocale.text(words(list.getID())), total)));
                    if (total == 0) right.add(Entry.text("No entries at the moment."));
                    int start = compactList ? offset : offset * rowsPerPage;
                    for (int i = start; i < Math.min(total, start + rowsPerPage); i++) {
                        int index = i; activeRows.add(new RowKey(list, index)); List<Entry> rowEntries = rowEntries(list, index);
                        // A row's summary is its text labels, one per line, falling back to its
                        // first item's label, then to a one-based "Entry n".
                        String summary = String.join("\n", rowEntries.stream().filter(entry -> entry.kind() == Kind.TEXT).map(Entry::label).toList());
                        Optional<Entry> icon = rowEntries.stream().filter(entry -> !entry.item().isEmpty()).findFirst();
                        if (summary.isBlank()) summary = icon.map(Entry::label).orElse(BookLocale.format("Entry %s", index + 1));
                        right.add(new Entry(compactList ? Kind.MATERIAL : Kind.ROW, summary,
                            summary + "\n" + BookLocale.text("Click for details & actions"), icon.map(Entry::item).orElse(ItemStack.EMPTY), true,
                            () -> { detailList = list; detailIndex = index; rightPage = leftPage = 0; clearFocus(); refresh(); }, null));
                    }
                    // A final copy of offset is taken for use inside the paging lambdas.
                    int listOffset = offset;
                    // Only ordinary lists get page buttons; compact lists are moved with
                    // scrollMaterials.
                    if (!compactList && offset > 0) right.add(new Entry(Kind.ACTION, "← Previous entries", "", ItemStack.EMPTY, true, () -> { current.pages.put(list, listOffset - 1); refresh(); }, null));
                    if (!compactList && (offset + 1) * rowsPerPage < total) right.add(new Entry(Kind.ACTION, "More entries →", "", ItemStack.EMPTY, true, () -> { current.pages.put(list, listOffset + 1); refresh(); }, null));
                }
            }
            right.addAll(pinned);
        }
        // Runs after every mode has marked its rows; the sections view marks none, so all cached
        // rows are released there.
        pruneRows(activeRows);
        sheet = new Sheet(title(current.window), List.copyOf(left), List.copyOf(right));
    }

    /**
     * Uses the same eight-per-page arithmetic as the dropdown branch of rebuild, so the page count
     * matches the choices shown.
     */
    private void choicePager(List<Entry> entries, int total) {
        entries.add(Entry.text(BookLocale.format("Page %s / %s", choicePage + 1, Math.max(1, (total + 7) / 8))));
        if (choicePage > 0) entries.add(new Entry(Kind.ACTION, "← Previous choices", "", ItemStack.EMPTY, true, () -> { choicePage--; refresh(); }, null));
        if ((choicePage + 1) * 8 < total) entries.add(new Entry(Kind.ACTION, "More choices →", "", ItemStack.EMPTY, true, () -> { choicePage++; refresh(); }, null));
    }
}
