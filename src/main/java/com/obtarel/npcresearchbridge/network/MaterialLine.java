/*
 * Holds one material row of the research screen and its wire format, which
 * OpenResearchScreenPayload embeds. read must consume fields in exactly the order write emits
 * them: three strings capped at Short.MAX_VALUE, three var-longs, then two booleans.
 */
package com.obtarel.npcresearchbridge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record MaterialLine(
        String taskId,
        String displayName,
        String itemId,
        long required,
        long progress,
        long available,
        boolean consumes,
        boolean supported
) {
    public static MaterialLine read(RegistryFriendlyByteBuf buffer) {
        return new MaterialLine(
                buffer.readUtf(Short.MAX_VALUE),
                buffer.readUtf(Short.MAX_VALUE),
                buffer.readUtf(Short.MAX_VALUE),
                buffer.readVarLong(),
                buffer.readVarLong(),
                buffer.readVarLong(),
                buffer.readBoolean(),
                buffer.readBoolean()
        );
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeUtf(taskId, Short.MAX_VALUE);
        buffer.writeUtf(displayName, Short.MAX_VALUE);
        buffer.writeUtf(itemId, Short.MAX_VALUE);
        buffer.writeVarLong(required);
        buffer.writeVarLong(progress);
        buffer.writeVarLong(available);
        buffer.writeBoolean(consumes);
        buffer.writeBoolean(supported);
    }

    /**
     * Clamps at zero when progress exceeds the requirement: required 10 and progress 4 give 6,
     * while progress 12 gives 0.
     */
    public long remaining() {
        return Math.max(0, required - progress);
    }
}
