/*
 * Handles the client side of the research NPCs. It opens the research screen from a payload, keeps
 * a set of normalized names for mentors that are ready, polls the server for that set, and draws a
 * yellow "!" marker and timed speech bubbles above easy_npc entities. READY_MENTOR_KEYS is
 * replaced as a whole by each indicator payload. SPEECH_BUBBLES maps entity ids to text and an
 * expiry game tick. Both are cleared whenever the client has no player, level or connection. The
 * tick handler expires bubbles and sends the poll, and the render handlers only read this state.
 */
package com.obtarel.npcresearchbridge.client;

import com.obtarel.mentorbook.BookLocale;
import com.obtarel.mentorbook.client.BookController;
import com.obtarel.npcresearchbridge.network.MentorSpeechBubblePayload;
import com.obtarel.npcresearchbridge.network.OpenResearchScreenPayload;
import com.obtarel.npcresearchbridge.network.ReadyMentorLine;
import com.obtarel.npcresearchbridge.network.ResearchIndicatorPayload;
import com.obtarel.npcresearchbridge.network.ResearchIndicatorRequestPayload;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;

public final class ClientResearchHooks {
    /**
     * Normalized keys taken from both the npc id and the display name of each ready mentor. A
     * concurrent set, because it is written by payload handling and read during rendering.
     */
    private static final Set<String> READY_MENTOR_KEYS = ConcurrentHashMap.newKeySet();
    /**
     * Entity id to bubble. An entry counts as live only while the level's game time is below its
     * expiresAtTick.
     */
    private static final Map<Integer, SpeechBubble> SPEECH_BUBBLES = new ConcurrentHashMap<>();
    /**
     * Wrap width in font units before the bubble's 0.023 scale is applied.
     */
    private static final int SPEECH_BUBBLE_WIDTH = 160;
    private static final int SPEECH_BUBBLE_PADDING_X = 7;
    private static final int SPEECH_BUBBLE_PADDING_Y = 5;
    private static final int SPEECH_BUBBLE_LINE_HEIGHT = 10;
    private static final int SPEECH_BUBBLE_BORDER_COLOR = 0xFF1F1A12;
    private static final int SPEECH_BUBBLE_FILL_COLOR = 0xFFFFFFFF;
    private static final int SPEECH_BUBBLE_TEXT_COLOR = 0xFF18140E;
    /**
     * Packed full-bright light, so bubble quads and text are not darkened by world lighting.
     */
    private static final int SPEECH_BUBBLE_RENDER_LIGHT = 0xF000F0;
    /**
     * Border and fill quads sit at slightly different depths, so overlapping pieces do not share
     * one plane.
     */
    private static final float SPEECH_BUBBLE_BORDER_Z = -0.08F;
    private static final float SPEECH_BUBBLE_FILL_Z = -0.06F;
    /**
     * A squared distance, so the ready marker is hidden within 4 blocks of any entity that has a
     * live bubble.
     */
    private static final double SPEECH_BUBBLE_READY_MARKER_HIDE_RADIUS_SQR = 16.0D;
    /**
     * Reset to 0 on disconnect, so the first tick after joining makes it 1 and sends a request at
     * once.
     */
    private static int indicatorTicks;

    private ClientResearchHooks() { }

    public static void openResearchScreen(OpenResearchScreenPayload payload) {
        // BookController gets the payload first. When it reports the payload handled, the dossier
        // screen is not opened.
        if (BookController.accept(payload)) {
            return;
        }
        Minecraft.getInstance().setScreen(new ResearchDossierScreen(payload));
    }

    public static void updateResearchIndicators(ResearchIndicatorPayload payload) {
        // Clearing first removes the marker from any mentor missing from the new list.
        READY_MENTOR_KEYS.clear();
        for (ReadyMentorLine mentor : payload.readyMentors()) {
            addReadyKey(mentor.npcId());
            addReadyKey(mentor.displayName());
        }
    }

    public static void updateSpeechBubble(MentorSpeechBubblePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // A blank text or a tick count of zero or less acts as a removal message for that entity.
        // The removal happens before the level check, so it works even with no level loaded.
        if (payload.text() == null || payload.text().isBlank() || payload.ticks() <= 0) {
            SPEECH_BUBBLES.remove(payload.entityId());
            return;
        }
        if (minecraft.level == null) {
            return;
        }
        // Expiry is absolute game time. At time 1000 with 60 ticks, the bubble expires at 1060 and
        // is pruned on the first tick where time is at least 1060.
        SPEECH_BUBBLES.put(payload.entityId(), new SpeechBubble(payload.text(), minecraft.level.getGameTime() + payload.ticks()));
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Treated as disconnected: all state is dropped so nothing carries over into the next
        // world.
        if (minecraft.player == null || minecraft.level == null || minecraft.getConnection() == null) {
            READY_MENTOR_KEYS.clear();
            SPEECH_BUBBLES.clear();
            indicatorTicks = 0;
            return;
        }

        long now = minecraft.level.getGameTime();
        SPEECH_BUBBLES.entrySet().removeIf(entry -> entry.getValue().expiresAtTick() <= now);
        indicatorTicks++;
        // Ask the server for the ready mentor list every 40 ticks.
        if (indicatorTicks % 40 == 1) {
            // With the counter at 1, 41, 81 and so on, a request goes out, which is one every 40
            // ticks starting on the first connected tick.
            PacketDistributor.sendToServer(ResearchIndicatorRequestPayload.INSTANCE);
        }
    }

    public static void onRenderNameTag(RenderNameTagEvent event) {
        // Only easy_npc entities are considered, and nothing is done while no mentors are ready.
        if (READY_MENTOR_KEYS.isEmpty() || !isEasyNpc(event.getEntity())) {
            return;
        }
        Component content = event.getContent() != null ? event.getContent() : event.getEntity().getName();
        if (isReadyMentorEntity(event.getEntity(), content)) {
            // Forces the name tag to show for a ready mentor. For others the event is left
            // untouched rather than set to FALSE.
            event.setCanRender(TriState.TRUE);
        }
    }

    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        var entity = event.getEntity();
        // Draws two overlays after the entity renders, only for easy_npc entities within 64 blocks
        // of the camera (squared 4096).
        if (!isEasyNpc(entity)) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null
                || minecraft.getEntityRenderDispatcher().distanceToSqr(entity) > 64.0 * 64.0) {
            return;
        }
        SpeechBubble bubble = SPEECH_BUBBLES.get(entity.getId());
        // An expired bubble can still be in the map until the next tick's removeIf, so expiry is
        // checked again here.
        boolean hasActiveSpeech = bubble != null && bubble.expiresAtTick() > minecraft.level.getGameTime();
        // The marker is hidden when any live bubble's speaker is within 4 blocks, including this
        // entity itself. So a speaking mentor shows its bubble instead of the "!".
        boolean showReadyMarker = !hasActiveSpeechBubbleNear(minecraft, entity)
                && !READY_MENTOR_KEYS.isEmpty() && isReadyMentorEntity(entity, entity.getDisplayName());
        if (!showReadyMarker && !hasActiveSpeech) {
            return;
        }
        if (showReadyMarker) {
            renderReadyMarker(entity, event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
        }
        if (hasActiveSpeech) {
            renderSpeechBubble(entity, bubble.text(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
        }
    }

    /**
     * Moves to 1.15 blocks above the bounding box, turns to face the camera and scales by 0.12
     * with y negated, so font coordinates, which grow downward, end up upright. The glyph is
     * centred by shifting it left by half its width.
     */
    private static void renderReadyMarker(LivingEntity entity, float partialTick, PoseStack poseStack,
                                          MultiBufferSource buffers, int packedLight) {
        Font font = Minecraft.getInstance().font;
        MutableComponent marker = Component.literal("!").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
        poseStack.pushPose();
        double verticalOffset = entity.getBbHeight() + 1.15;
        poseStack.translate(0.0D, verticalOffset, 0.0D);
        poseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        poseStack.scale(0.12F, -0.12F, 0.12F);
        Matrix4f matrix = poseStack.last().pose();
        font.drawInBatch(marker, -font.width(marker) / 2.0F, -4.0F, 0xFFFFE02D, false, matrix, buffers, Font.DisplayMode.NORMAL, 0, packedLight);
        poseStack.popPose();
    }

    private static void renderSpeechBubble(LivingEntity entity, String text, PoseStack poseStack,
                                           MultiBufferSource buffers, int packedLight) {
        Font font = Minecraft.getInstance().font;
        // The text goes through BookLocale.text before being wrapped at SPEECH_BUBBLE_WIDTH. An
        // empty split result draws nothing.
        FormattedText wrapped = Component.literal(BookLocale.text(text));
        List<FormattedCharSequence> lines = font.split(wrapped, SPEECH_BUBBLE_WIDTH);
        if (lines.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        double verticalOffset = entity.getBbHeight() + 1.75;
        poseStack.translate(0.0D, verticalOffset, 0.0D);
        poseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        poseStack.scale(0.023F, -0.023F, 0.023F);
        Matrix4f matrix = poseStack.last().pose();

        // The box is sized to the widest wrapped line, not to the full 160 width.
        int maxWidth = 0;
        for (FormattedCharSequence line : lines) {
            maxWidth = Math.max(maxWidth, font.width(line));
        }
        // The bubble's bottom edge is fixed at y 3 and it grows upward with the line count. Two
        // lines with the widest at 100 give left -57, right 57 and top -2*10-5 = -25, and text
        // starts at y -20.
        float left = -maxWidth / 2.0F - SPEECH_BUBBLE_PADDING_X;
        float right = maxWidth / 2.0F + SPEECH_BUBBLE_PADDING_X;
        float top = -lines.size() * SPEECH_BUBBLE_LINE_HEIGHT - SPEECH_BUBBLE_PADDING_Y;
        renderSpeechBubbleBackground(matrix, buffers, left, top, right, 3.0F);

        float y = top + SPEECH_BUBBLE_PADDING_Y;
        for (FormattedCharSequence line : lines) {
            float x = -font.width(line) / 2.0F;
            // Each line is drawn twice: SEE_THROUGH keeps it visible through blocks, and the
            // NORMAL pass draws it depth-tested on top when unobstructed.
            font.drawInBatch(line, x, y, SPEECH_BUBBLE_TEXT_COLOR, false, matrix, buffers, Font.DisplayMode.SEE_THROUGH,
                    0, SPEECH_BUBBLE_RENDER_LIGHT);
            font.drawInBatch(line, x, y, SPEECH_BUBBLE_TEXT_COLOR, false, matrix, buffers, Font.DisplayMode.NORMAL,
                    0, SPEECH_BUBBLE_RENDER_LIGHT);
            y += SPEECH_BUBBLE_LINE_HEIGHT;
        }
        poseStack.popPose();
    }

    private static void renderSpeechBubbleBackground(Matrix4f matrix, MultiBufferSource buffers,
                                                     float left, float top, float right, float bottom) {
        // y grows downward in this space, so bottom + 8 lies below the box. The border tail
        // narrows from 16 units wide at its top edge (y = bottom - 0.5) to 6 at its tip, and the
        // fill tail from 11 to 3.6 with its tip at bottom + 5.8. Starting 0.5 above bottom makes
        // both overlap the box's bottom edge.
        float border = 1.5F;

        // Tail pointing down from the bubble: outer border quad, then inner fill quad, their
        // vertices in drawRect's order so they face the same way as the rectangles.
        float tailY = bottom - 0.5F;
        drawQuad(matrix, buffers, -3.0F, bottom + 8.0F, 3.0F, bottom + 8.0F, 8.0F, tailY, -8.0F, tailY,
                SPEECH_BUBBLE_BORDER_COLOR, SPEECH_BUBBLE_BORDER_Z);
        drawQuad(matrix, buffers, -1.8F, bottom + 5.8F, 1.8F, bottom + 5.8F, 5.5F, tailY, -5.5F, tailY,
                SPEECH_BUBBLE_FILL_COLOR, SPEECH_BUBBLE_FILL_Z);
        drawRect(matrix, buffers, left, top, right, bottom, SPEECH_BUBBLE_FILL_COLOR, SPEECH_BUBBLE_FILL_Z);
        // Four 1.5-unit border strips are drawn around the fill rectangle: the top and bottom
        // strips span the full width plus corners, and the side strips span only top to bottom.
        drawRect(matrix, buffers, left - border, top - border, right + border, top, SPEECH_BUBBLE_BORDER_COLOR, SPEECH_BUBBLE_BORDER_Z);
        drawRect(matrix, buffers, left - border, bottom, right + border, bottom + border, SPEECH_BUBBLE_BORDER_COLOR, SPEECH_BUBBLE_BORDER_Z);
        drawRect(matrix, buffers, left - border, top, left, bottom, SPEECH_BUBBLE_BORDER_COLOR, SPEECH_BUBBLE_BORDER_Z);
        drawRect(matrix, buffers, right, top, right + border, bottom, SPEECH_BUBBLE_BORDER_COLOR, SPEECH_BUBBLE_BORDER_Z);
    }

    private static void drawRect(Matrix4f matrix, MultiBufferSource buffers, float left, float top,
                                 float right, float bottom, int argb, float z) {
        // Vertices go bottom-left, bottom-right, top-right, top-left, the winding that the tail
        // quads copy.
        drawQuad(matrix, buffers, left, bottom, right, bottom, right, top, left, top, argb, z);
    }

    private static void drawQuad(Matrix4f matrix, MultiBufferSource buffers, float x1, float y1,
                                 float x2, float y2, float x3, float y3, float x4, float y4, int argb, float z) {
        // Fetches the see-through text-background buffer on every call, which takes four vertices
        // per quad.
        VertexConsumer consumer = buffers.getBuffer(RenderType.textBackgroundSeeThrough());
        // Splits ARGB into channels. For example, 0xFF1F1A12 gives alpha 255, red 31, green 26 and
        // blue 18.
        int alpha = argb >>> 24 & 255;
        int red = argb >>> 16 & 255;
        int green = argb >>> 8 & 255;
        int blue = argb & 255;
        consumer.addVertex(matrix, x1, y1, z).setColor(red, green, blue, alpha).setLight(SPEECH_BUBBLE_RENDER_LIGHT);
        consumer.addVertex(matrix, x2, y2, z).setColor(red, green, blue, alpha).setLight(SPEECH_BUBBLE_RENDER_LIGHT);
        consumer.addVertex(matrix, x3, y3, z).setColor(red, green, blue, alpha).setLight(SPEECH_BUBBLE_RENDER_LIGHT);
        consumer.addVertex(matrix, x4, y4, z).setColor(red, green, blue, alpha).setLight(SPEECH_BUBBLE_RENDER_LIGHT);
    }

    private static void addReadyKey(String key) {
        String normalized = normalize(key);
        // Names that normalize to nothing, such as ones made only of punctuation, add no key.
        if (!normalized.isBlank()) {
            READY_MENTOR_KEYS.add(normalized);
        }
    }

    private static boolean isReadyMentorEntity(Entity entity, Component displayName) {
        // The name passed in by the render event is tried first, then the entity's own custom
        // name.
        String name = displayName.getString();
        if (matchesReadyKey(name)) {
            return true;
        }
        Component customName = entity.getCustomName();
        return customName != null && matchesReadyKey(customName.getString());
    }

    // Exact match, or the name contains a ready key of at least 4 characters.
    private static boolean matchesReadyKey(String value) {
        // A blank value never matches. For example, the key "alchemist" (9 characters) matches
        // "masteralchemist" by containment, while a 3-character key such as "fox" matches only
        // "fox" exactly and not "foxglove".
        String normalized = normalize(value);
        if (normalized.isBlank()) {
            return false;
        }
        if (READY_MENTOR_KEYS.contains(normalized)) {
            return true;
        }
        for (String key : READY_MENTOR_KEYS) {
            if (key.length() >= 4 && normalized.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasActiveSpeechBubbleNear(Minecraft minecraft, Entity entity) {
        // Scans every live bubble. A speaker is found by its id in the client level, and bubbles
        // whose entity is not loaded there are skipped.
        if (minecraft.level == null || SPEECH_BUBBLES.isEmpty()) {
            return false;
        }
        long now = minecraft.level.getGameTime();
        for (var entry : SPEECH_BUBBLES.entrySet()) {
            if (entry.getValue().expiresAtTick() <= now) {
                continue;
            }
            var speaker = minecraft.level.getEntity(entry.getKey());
            if (speaker != null && speaker.distanceToSqr(entity) <= SPEECH_BUBBLE_READY_MARKER_HIDE_RADIUS_SQR) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEasyNpc(Entity entity) {
        // Only the registry namespace of the entity type is checked; the path is ignored.
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return key != null && "easy_npc".equals(key.getNamespace());
    }

    // Strips accents, lowercases and keeps only ASCII letters and digits.
    private static String normalize(String value) {
        if (value == null) {
            return "";
        }
        // NFD splits accented letters into a base letter plus combining marks, and \p{M} removes
        // the marks. For example, "Élan Vital" becomes "Elan Vital" and then "elanvital". Letters
        // outside a-z are then dropped entirely, so a name written only in a non-Latin script
        // normalizes to "" and never matches.
        String stripped = Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return stripped.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /**
     * Holds the bubble's raw text and the absolute game tick at which it stops being shown.
     */
    private record SpeechBubble(String text, long expiresAtTick) { }
}
