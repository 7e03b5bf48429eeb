/*
 * Client-side cache of mentor bindings received as BindingPayloads, keyed by dimension, colony and
 * citizen, together with the most recently selected payload.
 */
package com.obtarel.mentorbook;

import java.util.HashMap;
import java.util.Map;

public final class ClientBinding {
    private static final Map<String, String> NPCS = new HashMap<>();
    /**
     * An inactive, empty payload stands in for "nothing selected" until select is called or after
     * clear.
     */
    private static BindingPayload selected = new BindingPayload(false, "", 0, 0, "");

    /**
     * For example, dimension "minecraft:overworld", colony 3 and citizen 12 give
     * "minecraft:overworld:3:12".
     */
    private static String key(String dimension, int colony, int citizen) {
        return dimension + ':' + colony + ':' + citizen;
    }

    public static void accept(BindingPayload payload) {
        if (payload.active()) NPCS.put(key(payload.dimension(), payload.colony(), payload.citizen()), payload.npc());
        else NPCS.remove(key(payload.dimension(), payload.colony(), payload.citizen()));
    }

    /**
     * The payload becomes the snapshot and also updates the binding map, so an inactive selection
     * removes its entry.
     */
    public static void select(BindingPayload payload) {
        selected = payload;
        accept(payload);
    }

    public static BindingPayload snapshot() {
        return selected;
    }

    public static void clear() {
        NPCS.clear();
        selected = new BindingPayload(false, "", 0, 0, "");
    }

    public static boolean matches(String dimension, int colony, int citizen) {
        return NPCS.containsKey(key(dimension, colony, citizen));
    }

    /**
     * Returns an empty string when there is no binding for the triple.
     */
    public static String npc(String dimension, int colony, int citizen) {
        return NPCS.getOrDefault(key(dimension, colony, citizen), "");
    }
}
