/*
 * Runs a MineColonies interaction conversation inside the book rather than in its own window. The
 * constructor copies the citizen's ordered interactions and keeps only those visible in the
 * current level. An index selects the current handler. begin notifies it through a
 * WindowInteraction whose open and close do nothing, and opened records which handler has been
 * notified so it is not notified twice. close notifies the handler and tells the server the
 * inquiry was closed.
 */
package com.obtarel.mentorbook.client;

import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.interactionhandling.IInteractionResponseHandler;
import com.minecolonies.core.client.gui.WindowInteraction;
import com.minecolonies.core.network.messages.server.colony.InteractionClose;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Book-owned session for vanilla MineColonies interactions with a bound citizen. */
public final class CitizenDialogue {
    private final ICitizenDataView citizen;
    private final List<IInteractionResponseHandler> entries;
    private WindowInteraction context;
    private int index;
    private IInteractionResponseHandler opened;

    public CitizenDialogue(ICitizenDataView citizen) {
        this.citizen = citizen;
        entries = citizen == null ? new ArrayList<>() : new ArrayList<>(citizen.getOrderedInteractions());
        entries.removeIf(handler -> !handler.isVisible(Minecraft.getInstance().level));
    }

    public int count() { return entries.size(); }
    public int index() { return index; }
    /**
     * Closes the current handler before moving. On an empty list the clamp gives min(selected, -1)
     * = -1, which is raised to 0.
     */
    public void select(int selected) { close(); index = Math.max(0, Math.min(selected, entries.size() - 1)); }

    private IInteractionResponseHandler handler() {
        // The index is clamped again because entries shrink after answered interactions.
        return entries.isEmpty() ? null : entries.get(Math.min(index, entries.size() - 1));
    }

    public String inquiry() {
        IInteractionResponseHandler handler = handler();
        return handler == null ? "There are no colony matters to discuss right now."
                : handler.getInquiry(Minecraft.getInstance().player).getString();
    }

    public List<String> responses() {
        IInteractionResponseHandler handler = handler();
        return handler == null ? List.of() : handler.getPossibleResponses().stream().map(Component::getString).toList();
    }

    public void begin() {
        IInteractionResponseHandler handler = handler();
        if (handler == null || handler == opened) return;
        // The stub window is created once and reused for every handler in this session.
        if (context == null) context = new WindowInteraction(citizen) { public void open() {} public void close() {} };
        opened = handler;
        handler.onOpened(Minecraft.getInstance().player);
        handler.onWindowOpened(context, citizen);
    }

    public void respond(int response) {
        IInteractionResponseHandler handler = handler();
        if (handler == null || response < 0 || response >= handler.getPossibleResponses().size()) return;
        begin();
        // When the handler reports it is done, it is closed locally and removed, the index is
        // clamped to the remaining list, and the next handler is opened. This path does not send
        // InteractionClose.
        if (handler.onClientResponseTriggered(response, Minecraft.getInstance().player, citizen, context)) {
            if (opened != null) { opened.onClosed(); opened = null; }
            entries.remove(index);
            index = Math.min(index, Math.max(0, entries.size() - 1));
            begin();
        }
    }

    public void close() {
        if (opened == null) return;
        // opened is cleared before the callbacks run, so a repeated close does nothing.
        IInteractionResponseHandler closed = opened;
        opened = null;
        closed.onClosed();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null && minecraft.player != null) {
            new InteractionClose(citizen.getColonyId(), citizen.getId(), minecraft.level.dimension(), closed.getInquiry()).sendToServer();
        }
    }
}
