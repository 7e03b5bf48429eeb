/*
 * Checks settling a camp mentor into a colony through the book's registered payload path. The
 * constructor first clears the registries, then uses Daisy's camp kit at FLOOR and looks up the
 * mentor and its record. It places the player two blocks away and builds a colony that holds a
 * matching field hut 12 blocks east and a stone building 12 blocks west. act sends each action
 * through the real codec and handler and then ticks the level, so the tests can call it several
 * times in a row.
 */
package com.obtarel.mentorbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.permissions.Action;
import com.obtarel.createechoescore.TestMod;
import com.obtarel.createechoescore.content.mentor.CampFixture;
import com.obtarel.createechoescore.registry.CreateEchoesContent;

import io.netty.buffer.Unpooled;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

import org.junit.jupiter.api.Test;

/**
 * Settling a camp mentor into a colony: book action 10, sent by a player with MANAGE_HUTS.
 */
class MentorMigrationTest {
    private static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);
    private final ColonyFixture colony;
    private final Mob daisy;
    private final MentorRecord record;

    MentorMigrationTest() {
        // MentorRegistry is shared static state, and a stop event clears it before this camp is
        // registered.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(level.getServer()));
        CampFixture.useKit(level, player, CampFixture.kit("daisy"), FLOOR);
        daisy = CampFixture.mentorNear(level, FLOOR);
        record = MentorRegistry.find(daisy);
        player.setPos(daisy.getX() + 2, daisy.getY(), daisy.getZ());
        level.addFreshEntity(player);
        colony = new ColonyFixture(level, FLOOR);
        // ACCESS_HUTS and MANAGE_HUTS together are the rights this player holds over the colony.
        colony.rights.put(player.getUUID(), Set.of(Action.ACCESS_HUTS, Action.MANAGE_HUTS));
        colony.build(FLOOR.offset(12, 0, 0), CreateEchoesContent.DAISY_FIELD_HUT.get(), 1, true);
        colony.build(FLOOR.offset(-12, 0, 0), Blocks.STONE, 2, false);
    }

    /**
     * The book's action payload as the mod registers it: written, read back, handled.
     */
    @SuppressWarnings("unchecked")
    private void act(int action) {
        Registration<BookActionPayload> registration = (Registration<BookActionPayload>) TestMod.modBus()
                .post(new RegisterPayloadHandlersEvent()).registrations().stream()
                .filter(candidate -> candidate.type() == BookActionPayload.TYPE).findFirst().orElseThrow();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        StreamCodec<? super RegistryFriendlyByteBuf, BookActionPayload> codec = registration.codec();
        // Encoding and decoding first also runs the payload's codec round trip.
        codec.encode(buffer, new BookActionPayload(daisy.getId(), action, 0, ""));
        ((IPayloadHandler<BookActionPayload>) registration.handler()).handle(codec.decode(buffer), BookFixture.context(player));
        // Four ticks pass after each action, the gap the book requires before it accepts another.
        for (int tick = 0; tick < 4; tick++) {
            level.tick(() -> true);
        }
    }

    @Test
    void settlingMakesTheCampMentorACitizenOfTheColony() {
        // The camp's supplies, put in through the book.
        act(8);
        // Five iron ingots go into slot 0 of the menu that action 8 opened; after settling they
        // turn up in slot 0 of the citizen's inventory.
        player.containerMenu.getSlot(0).set(new ItemStack(Items.IRON_INGOT, 5));
        player.closeContainer();

        act(10);
        // Settling replaces the camp mob with a new citizen entity. The record then points at that
        // entity, carries the SETTLED phase, and the citizen keeps the mentor's name, identity tag
        // and supplies. The hut 12 blocks east becomes its work building.
        assertEquals("SETTLED", record.phase);
        BookFixture.Citizen citizen = (BookFixture.Citizen) level.getEntity(record.entity);
        assertEquals("Daisy Bramble", citizen.getName().getString());
        assertEquals(record.identity, citizen.getPersistentData().getUUID(MentorRegistry.TAG));
        ItemStack carried = citizen.getCitizenData().getInventory().getStackInSlot(0);
        assertEquals(Items.IRON_INGOT, carried.getItem());
        assertEquals(5, carried.getCount());
        assertTrue(daisy.isRemoved());
        assertNotNull(citizen.getCitizenData().getHomeBuilding());
        assertEquals(FLOOR.offset(12, 0, 0), citizen.getCitizenData().getWorkBuilding().getPosition());
        // The book turns to the citizen's colony page.
        assertEquals(1, player.sentPayloads().stream().filter(BookContextPayload.class::isInstance).map(BookContextPayload.class::cast)
                .filter(book -> book.entityId() == citizen.getId()).findFirst().orElseThrow().data().getInt("Colony"));
    }

    @Test
    void twoMatchingHutsPauseTheRequest() {
        // A second matching hut gives two candidates, so settling stops with the workshop message,
        // the record stays CAMP and the camp mob is kept.
        colony.build(FLOOR.offset(0, 0, 12), CreateEchoesContent.DAISY_FIELD_HUT.get(), 1, true);
        act(10);
        assertEquals("echoes.book.settle.workshop", ((MutableComponent) player.displayedMessages().getLast()).getKey());
        assertEquals("CAMP", record.phase);
        assertFalse(daisy.isRemoved());
    }
}
