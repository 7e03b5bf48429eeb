/*
 * Keeps the client's copy of one entity's book context in static fields and applies each incoming
 * payload to it. Partial payloads merge into the current data only when they target the same
 * entity, then refresh the open book and may navigate. Full payloads replace the data, select a
 * client binding, and then either open a new book screen or refresh the one already showing. The
 * accessors read the shared tag, so they reflect whatever payload was applied last.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BindingPayload;
import com.obtarel.mentorbook.BookContextPayload;
import com.obtarel.mentorbook.BookLocale;
import com.obtarel.mentorbook.ClientBinding;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;

public final class MentorContext {
    public static int entityId = -1;
    public static CompoundTag data = new CompoundTag();
    public static String npc() { return data.getString("Npc"); }
    /**
     * Tries a locale key built from the Npc string first, then treats the stored Name as a key,
     * and finally falls back to the raw Name text.
     */
    public static String name() { return BookLocale.value("echoes.book.name." + npc(), BookLocale.value(data.getString("Name"), data.getString("Name"))); }
    public static boolean citizen() { return data.getInt("Citizen") > 0; }
    /**
     * Resets the entity id to -1, the same value used before any payload arrives.
     */
    public static void clear() { entityId = -1; data = new CompoundTag(); }

    public static void accept(BookContextPayload payload) {
        var minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        if (payload.data().getBoolean("Partial")) {
            if (entityId == payload.entityId()) {
                data.merge(payload.data());
                if (minecraft.screen instanceof BookHost host) {
                    host.controller().writing.reset();
                    host.controller().canvas.invalidate();
                    if (payload.data().contains("Navigate")) host.controller().choose(payload.data().getInt("Navigate"));
                }
            }
            return;
        }
        // A payload that does not ask to open the book is applied only when this same entity's
        // book is already on screen; otherwise it is ignored.
        if (!payload.open() && (entityId != payload.entityId() || !(minecraft.screen instanceof BookHost))) return;
        // Computed before the next line overwrites the fields, so it compares the incoming payload
        // with the previous context.
        var same = entityId == payload.entityId() && npc().equals(payload.data().getString("Npc"));
        entityId = payload.entityId(); data = payload.data();
        ClientBinding.select(new BindingPayload(citizen(), minecraft.level.dimension().location().toString(), data.getInt("Colony"), data.getInt("Citizen"), npc()));
        if (payload.open()) {
            if (minecraft.screen instanceof BookHost host && same) host.controller().refreshCitizen();
            else minecraft.setScreen(new BookScreen(new BookController(CitizenMenus.boundCitizen(), 0)));
        } else if (minecraft.screen instanceof BookHost host && same) {
            host.controller().refreshCitizen();
            host.controller().canvas.invalidate();
        }
    }
}
