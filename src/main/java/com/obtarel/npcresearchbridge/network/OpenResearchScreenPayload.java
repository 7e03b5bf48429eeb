/*
 * Server-to-client packet holding everything the research screen shows: ten strings, a submit
 * flag, material rows and reward strings. write emits the fixed fields first, then each list as a
 * var-int count followed by its elements, and read mirrors that order field for field. Adding or
 * reordering a field means changing both methods the same way, or every later field will be read
 * out of place.
 */
package com.obtarel.npcresearchbridge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenResearchScreenPayload(
        String npcId,
        String mentorName,
        String domain,
        String researchId,
        String questId,
        String title,
        String description,
        String imageId,
        String state,
        String message,
        boolean canSubmit,
        List<MaterialLine> materials,
        List<String> rewards
) implements CustomPacketPayload {
    public static final Type<OpenResearchScreenPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "open_research_screen")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenResearchScreenPayload> STREAM_CODEC = StreamCodec.ofMember(
            OpenResearchScreenPayload::write,
            OpenResearchScreenPayload::read
    );

    public static OpenResearchScreenPayload read(RegistryFriendlyByteBuf buffer) {
        String npcId = buffer.readUtf(Short.MAX_VALUE);
        String mentorName = buffer.readUtf(Short.MAX_VALUE);
        String domain = buffer.readUtf(Short.MAX_VALUE);
        String researchId = buffer.readUtf(Short.MAX_VALUE);
        String questId = buffer.readUtf(Short.MAX_VALUE);
        String title = buffer.readUtf(Short.MAX_VALUE);
        String description = buffer.readUtf(Short.MAX_VALUE);
        String imageId = buffer.readUtf(Short.MAX_VALUE);
        String state = buffer.readUtf(Short.MAX_VALUE);
        String message = buffer.readUtf(Short.MAX_VALUE);
        boolean canSubmit = buffer.readBoolean();

        // The count sent on the wire decides how many MaterialLine.read calls consume the buffer;
        // a count that differs from what was written would misalign the rewards that follow.
        int materialCount = buffer.readVarInt();
        List<MaterialLine> materials = new ArrayList<>(materialCount);
        for (int i = 0; i < materialCount; i++) {
            materials.add(MaterialLine.read(buffer));
        }

        // Rewards come after all material rows, each one a string capped at Short.MAX_VALUE.
        int rewardCount = buffer.readVarInt();
        List<String> rewards = new ArrayList<>(rewardCount);
        for (int i = 0; i < rewardCount; i++) {
            rewards.add(buffer.readUtf(Short.MAX_VALUE));
        }

        return new OpenResearchScreenPayload(
                npcId,
                mentorName,
                domain,
                researchId,
                questId,
                title,
                description,
                imageId,
                state,
                message,
                canSubmit,
                materials,
                rewards
        );
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeUtf(npcId, Short.MAX_VALUE);
        buffer.writeUtf(mentorName, Short.MAX_VALUE);
        buffer.writeUtf(domain, Short.MAX_VALUE);
        buffer.writeUtf(researchId, Short.MAX_VALUE);
        buffer.writeUtf(questId, Short.MAX_VALUE);
        buffer.writeUtf(title, Short.MAX_VALUE);
        buffer.writeUtf(description, Short.MAX_VALUE);
        buffer.writeUtf(imageId, Short.MAX_VALUE);
        buffer.writeUtf(state, Short.MAX_VALUE);
        buffer.writeUtf(message, Short.MAX_VALUE);
        buffer.writeBoolean(canSubmit);
        // The size prefix lets read know how many rows to decode; an empty list writes only a 0.
        buffer.writeVarInt(materials.size());
        for (MaterialLine material : materials) {
            material.write(buffer);
        }
        buffer.writeVarInt(rewards.size());
        for (String reward : rewards) {
            buffer.writeUtf(reward, Short.MAX_VALUE);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
