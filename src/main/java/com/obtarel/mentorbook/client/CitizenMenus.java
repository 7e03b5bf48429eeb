/*
 * Locates the citizen the book is bound to and opens the book for it. The binding snapshot only
 * counts when it is active and its dimension matches the current level. The colony and citizen are
 * then looked up through the MineColonies client colony manager.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BindingPayload;
import com.obtarel.mentorbook.ClientBinding;
import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyView;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/** Helpers for finding the bound citizen and opening the book from MineColonies windows. */
public final class CitizenMenus {
    private CitizenMenus() {}

    public static boolean isBound(ICitizenDataView citizen) {
        ClientLevel level = Minecraft.getInstance().level;
        // Compares the level's dimension id string, the colony id and the citizen id with the
        // client binding.
        return level != null && citizen != null && ClientBinding.matches(
                level.dimension().location().toString(), citizen.getColonyId(), citizen.getId());
    }

    public static ICitizenDataView boundCitizen() {
        ClientLevel level = Minecraft.getInstance().level;
        BindingPayload binding = ClientBinding.snapshot();
        // Returns null when there is no level, no active binding, or the binding is for another
        // dimension.
        if (level == null || !binding.active() || !binding.dimension().equals(level.dimension().location().toString())) return null;
        IColonyView colony = IMinecoloniesAPI.getInstance().getColonyManager().getColonyView(binding.colony(), level.dimension());
        // A colony view that is not loaded on the client also gives null.
        return colony == null ? null : colony.getCitizen(binding.citizen());
    }

    public static void addResearchButton(BOWindow window, ICitizenDataView citizen) {
        BookController.register(window, citizen);
    }

    public static void openCitizen() { openCitizen(0); }

    public static void openCitizen(int tab) {
        ICitizenDataView citizen = boundCitizen();
        // Without a resolvable bound citizen nothing opens.
        if (citizen == null) return;
        Minecraft.getInstance().setScreen(new BookScreen(new BookController(citizen, tab)));
    }
}
