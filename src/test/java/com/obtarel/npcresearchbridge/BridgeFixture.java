/*
 * Gives the research-bridge tests a villager-type mob and a way to deliver payloads to the mod's
 * handlers. The mob type is registered under the easy_npc namespace, and its class implements Easy
 * NPC's attribute and navigation interfaces with plain fields. npc() makes a named instance in a
 * level. arrive() posts a fresh RegisterPayloadHandlersEvent, finds the registration whose type
 * matches the payload, and round-trips the payload through that registration's codec. It then
 * calls the handler with a context whose queued work runs at once, so the handler's effects are
 * visible as soon as arrive returns.
 */
package com.obtarel.npcresearchbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obtarel.createechoescore.TestMod;

import de.markusbordihn.easynpc.data.attribute.EntityAttributes;
import de.markusbordihn.easynpc.entity.easynpc.EasyNPC;
import de.markusbordihn.easynpc.entity.easynpc.data.AttributeDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.data.NavigationDataCapable;
import de.markusbordihn.easynpc.entity.easynpc.handlers.ActionHandler;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

/**
 * Easy NPC's villager NPC (with attributes and navigation), and payloads arriving as the network
 * delivers them to the handlers the mod registered.
 */
public final class BridgeFixture {
    /**
     * Set in the static initialiser, so the type is registered as easy_npc:villager once, when the
     * class is first used.
     */
    public static final EntityType<Npc> NPC = register("villager", EntityType.Builder.<Npc>of(Npc::new, MobCategory.CREATURE).build("villager"));

    private BridgeFixture() {
    }

    private static <T extends EntityType<?>> T register(String path, T value) {
        TestMod.modBus();
        // Registry.register returns the value it was given, so NPC holds the registered type
        // itself.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("easy_npc", path), value);
    }

    public static Npc npc(Level level, String name) {
        Npc npc = new Npc(NPC, level);
        // The custom name is what the command tests address mentors by.
        npc.setCustomName(Component.literal(name));
        return npc;
    }

    /**
     * The payload is written and read back with its registered codec, then handed to its handler
     * with the player as sender (or receiver); the handler's work runs at once.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void arrive(T payload, Player player) {
        // A fresh registration event is posted on each call, so the handler list is whatever the
        // mod registers now. orElseThrow fails the test when no registration matches the payload's
        // type.
        RegisterPayloadHandlersEvent event = TestMod.modBus().post(new RegisterPayloadHandlersEvent());
        Registration<T> registration = (Registration<T>) event.registrations().stream()
                .filter(candidate -> candidate.type().equals(payload.type())).findFirst().orElseThrow();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        T read = registration.codec().decode(buffer);
        // The read copy must equal the original and leave no bytes unread, so the codec reads back
        // exactly what it writes.
        assertEquals(payload, read);
        assertEquals(0, buffer.readableBytes());
        // The handler gets the decoded copy, so it sees only what went through the codec.
        registration.handler().handle(read, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    public static final class Npc extends Mob implements EasyNPC<Npc>, AttributeDataCapable<Npc>, NavigationDataCapable<Npc> {
        /**
         * Holds null until setEntityAttributes is called. Navigation stays null until
         * refreshGroundNavigation builds one for this mob's current level.
         */
        private EntityAttributes attributes;
        private GroundPathNavigation navigation;

        Npc(EntityType<Npc> type, Level level) {
            super(type, level);
        }

        @Override
        public ActionHandler getEasyNPCActionHandler() {
            return null;
        }

        @Override
        public EntityAttributes getEntityAttributes() {
            return attributes;
        }

        @Override
        public void setEntityAttributes(EntityAttributes attributes) {
            this.attributes = attributes;
        }

        @Override
        public void refreshGroundNavigation() {
            navigation = new GroundPathNavigation(this, level());
        }

        @Override
        public GroundPathNavigation getGroundPathNavigation() {
            return navigation;
        }
    }
}
