/*
 * Pairs a mentor's npc id with its display name for the indicator list; read takes the two strings
 * in the same order write puts them.
 */
package com.obtarel.npcresearchbridge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record ReadyMentorLine(String npcId, String displayName) {
    public static ReadyMentorLine read(RegistryFriendlyByteBuf buffer) {
        return new ReadyMentorLine(
                buffer.readUtf(Short.MAX_VALUE),
                buffer.readUtf(Short.MAX_VALUE)
        );
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeUtf(npcId, Short.MAX_VALUE);
        buffer.writeUtf(displayName, Short.MAX_VALUE);
    }
}
