/*
 * Drives the client half of the research bridge through the event bus and BridgeFixture.arrive,
 * then checks the screen shown, the payloads sent on the player's connection and what the render
 * hooks drew. joinWorld and leaveWorld give each test a fresh ClientLevel and LocalPlayer, and
 * each test ends with no screen, player or level. A research payload opens a dossier unless an
 * open book belongs to the same mentor. Ready-mentor replies turn name tags on, and bubble
 * payloads add or clear a bubble drawn after the speaker renders.
 */
package com.obtarel.npcresearchbridge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.mentorbook.BookContextPayload;
import com.obtarel.mentorbook.client.BookScreen;
import com.obtarel.mentorbook.client.MentorContext;
import com.obtarel.npcresearchbridge.BridgeFixture;
import com.obtarel.npcresearchbridge.network.MaterialLine;
import com.obtarel.npcresearchbridge.network.MentorSpeechBubblePayload;
import com.obtarel.npcresearchbridge.network.OpenResearchScreenPayload;
import com.obtarel.npcresearchbridge.network.ReadyMentorLine;
import com.obtarel.npcresearchbridge.network.ResearchIndicatorPayload;
import com.obtarel.npcresearchbridge.network.ResearchIndicatorRequestPayload;
import com.obtarel.npcresearchbridge.network.SubmitResearchPayload;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The research bridge on a client that has loaded the mod: dossiers and the book, ready-mentor
 * markers and speech bubbles.
 */
class ClientResearchHooksTest {
    private final Minecraft client = Minecraft.getInstance();

    @BeforeEach
    void joinWorld() {
        TestMod.modBus();
        // A tick outside a world starts the indicator count afresh.
        client.player = null;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // Level and player are set only after the reset tick; if they were set first, that tick
        // would not be outside a world.
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level);
    }

    @AfterEach
    void leaveWorld() {
        client.setScreen(null);
        // The logout event is posted before player and level are cleared, so its handlers still
        // see them.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        client.player = null;
        client.level = null;
    }

    /**
     * Only the mentor id varies. The research "seeds" and quest "0A1B" are what a dossier submit
     * carries back.
     */
    private static OpenResearchScreenPayload research(String npc) {
        return new OpenResearchScreenPayload(npc, "Daisy Bramble", "Farming", "seeds", "0A1B", "&aSeeds", "Plant.\n\nWater.",
                "", "READY", "", true, List.of(new MaterialLine("t1", "Iron", BuiltInRegistries.ITEM.getKey(Items.IRON_INGOT).toString(), 8, 2, 9, true, true)),
                List.of("A hoe"));
    }

    @Test
    void researchGoesToTheOpenBookElseTheDossierOpens() {
        OpenResearchScreenPayload payload = research("daisy");
        BridgeFixture.arrive(payload, client.player);
        ResearchDossierScreen dossier = assertInstanceOf(ResearchDossierScreen.class, client.screen);
        // children() is cast to Button, so any child that is not a Button makes the stream throw
        // ClassCastException.
        dossier.render(new GuiGraphics(), 0, 0, 0);
        // The button is matched by its message string, which here is the bare translation key.
        Button submit = dossier.children().stream().map(Button.class::cast)
                .filter(button -> button.getMessage().getString().equals("gui.npc_research_bridge.submit")).findFirst().orElseThrow();
        submit.onPress();
        // One press deactivates the button and sends exactly one SubmitResearchPayload, built from
        // the dossier's npc, research and quest id.
        assertFalse(submit.active);
        assertEquals(List.of(new SubmitResearchPayload("daisy", "seeds", "0A1B")), client.player.connection.sent());

        CompoundTag data = new CompoundTag();
        data.putString("Npc", "daisy");
        MentorContext.accept(new BookContextPayload(7, true, data));
        BookScreen book = assertInstanceOf(BookScreen.class, client.screen);
        book.controller().entrance.dispose();
        // When the same research arrives again with daisy's book open, it goes to the book's
        // controller and the screen stays the same.
        BridgeFixture.arrive(payload, client.player);
        assertSame(book, client.screen);
        assertEquals(payload, book.controller().payload);
        // Another mentor's research is not the book's.
        BridgeFixture.arrive(research("finn"), client.player);
        assertInstanceOf(ResearchDossierScreen.class, client.screen);
    }

    @Test
    void readyMentorsAreAskedForEveryFortyTicksAndTheirNameTagsShown() {
        // Over 41 ticks, with a request every forty and the count reset in joinWorld, requests go
        // out at ticks 0 and 40, exactly two.
        for (int tick = 0; tick < 41; tick++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        assertEquals(List.of(ResearchIndicatorRequestPayload.INSTANCE, ResearchIndicatorRequestPayload.INSTANCE), client.player.connection.sent());

        BridgeFixture.arrive(new ResearchIndicatorPayload(List.of(new ReadyMentorLine("daisy", "Daisy Bramble"))), client.player);
        // The name still matches daisy with an accented letter and extra words after it. Another
        // NPC, and a non-NPC named Daisy, keep DEFAULT, so no handler changed their tag.
        assertEquals(TriState.TRUE, nameTag(BridgeFixture.npc(client.level, "Dáisy Bramble the Elder")));
        assertEquals(TriState.DEFAULT, nameTag(BridgeFixture.npc(client.level, "Finn")));
        LocalPlayer notAnNpc = new LocalPlayer(client.level);
        notAnNpc.setCustomName(Component.literal("Daisy"));
        assertEquals(TriState.DEFAULT, nameTag(notAnNpc));
    }

    /**
     * Returns the decision left on a name tag event for the entity's own name: TRUE forces the
     * tag, and DEFAULT leaves the vanilla rules.
     */
    private static TriState nameTag(Entity entity) {
        return NeoForge.EVENT_BUS.post(new RenderNameTagEvent(entity, entity.getName())).canRender();
    }

    @Test
    void speechBubbleIsDrawnOverItsSpeakerUntilCleared() {
        BridgeFixture.Npc speaker = BridgeFixture.npc(client.level, "Finn");
        // The bubble payload names the speaker only by entity id, and the speaker is in the level
        // before that payload arrives.
        speaker.setPos(client.gameRenderer.getMainCamera().getPosition());
        client.level.addFreshEntity(speaker);
        List<RenderType> drawn = new ArrayList<>();
        List<float[]> corners = new ArrayList<>();
        // Records the x and y of each vertex given through the pose overload; the full-vertex
        // overload records nothing.
        VertexConsumer recorder = new VertexConsumer() {
            @Override
            public void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                    float normalX, float normalY, float normalZ) {
            }

            @Override
            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                corners.add(new float[] {x, y});
                return this;
            }
        };
        MultiBufferSource buffers = type -> {
            drawn.add(type);
            return recorder;
        };
        BridgeFixture.arrive(new MentorSpeechBubblePayload(speaker.getId(), "Mind the gears.", 60), client.player);
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(speaker, 0.0F, new PoseStack(), buffers, 0));
        assertTrue(drawn.contains(RenderType.textBackgroundSeeThrough()));
        // Every quad of the bubble, tail included, winds the same way, so culling keeps them all.
        for (int quad = 0; quad < corners.size(); quad += 4) {
            // This is the shoelace sum, twice the signed area. For (0,0),(0,1),(1,1),(1,0) the
            // terms are 0, -1, -1 and 0, totalling -2, so a quad wound that way passes. Corners
            // are read in runs of four, so a vertex count that is not a multiple of four ends in
            // an IndexOutOfBoundsException.
            float area = 0.0F;
            for (int corner = 0; corner < 4; corner++) {
                float[] a = corners.get(quad + corner);
                float[] b = corners.get(quad + (corner + 1) % 4);
                area += a[0] * b[1] - b[0] * a[1];
            }
            assertTrue(area < 0.0F, "quad " + quad / 4 + " winds the other way");
        }

        drawn.clear();
        // Empty text with zero duration clears the bubble, so the next render asks for no buffer.
        BridgeFixture.arrive(new MentorSpeechBubblePayload(speaker.getId(), "", 0), client.player);
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(speaker, 0.0F, new PoseStack(), buffers, 0));
        assertTrue(drawn.isEmpty());
    }
}
