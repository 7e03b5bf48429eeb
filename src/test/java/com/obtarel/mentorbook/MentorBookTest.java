/*
 * Checks how the book's server side is wired into the running mod. Payloads are registered on the
 * mod bus, and right-clicks on the mentor arrive through the NeoForge event bus. BookService
 * limits action rate, the server tick sends greetings and event lines, and a stopped server clears
 * the mentors. The movement tests cover an NPC mentor's orders, a reloaded colony citizen and a
 * stalled mob's detour. Each test gets a fresh BookFixture for "cogsworth" holding the level,
 * player, mentor and its record. Time advances through world.ticks, and what the server sends is
 * read back from the player's sent payloads.
 */
package com.obtarel.mentorbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.npcresearchbridge.network.MentorSpeechBubblePayload;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

import org.junit.jupiter.api.Test;

/**
 * The book's server side as MentorBook.init joins it to the running mod.
 */
class MentorBookTest {
    private final BookFixture world = new BookFixture("cogsworth");

    /**
     * Kept in send order, so getLast is the newest book page sent to the player.
     */
    private List<BookContextPayload> contexts() {
        return world.player.sentPayloads().stream().filter(BookContextPayload.class::isInstance)
                .map(BookContextPayload.class::cast).toList();
    }

    /**
     * Calls the registered handler the way the network would, with the fixture's payload context.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void arrive(Registration<?> registration, T payload, BookFixture world) {
        ((IPayloadHandler<T>) registration.handler()).handle(payload, world.context());
    }

    @Test
    void fivePayloadsAreRegisteredWithTheirHandlers() {
        RegisterPayloadHandlersEvent event = TestMod.modBus().post(new RegisterPayloadHandlersEvent());
        // Posting the event collects every registration; the "npc-life-1" version picks out the
        // book's own, keyed by payload id.
        Map<String, Registration<?>> byId = event.registrations().stream()
                .filter(registration -> registration.version().equals("npc-life-1"))
                .collect(Collectors.toMap(registration -> registration.type().id().toString(), registration -> registration));
        // The map value is toClient: three payloads go to the client, while book_action and
        // research_request travel to the server.
        assertEquals(Map.of("elsatec_core:mentor_book_context", true, "echoes_book:movement_state", true,
                "echoes_book:binding", true, "echoes_book:book_action", false, "echoes_book:research_request", false),
                byId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().toClient())));

        // Client-bound handlers store what they receive: MovementPayload.client() returns the last
        // movement state, and ClientBinding maps dimension and the two ids to the NPC name.
        arrive(byId.get("echoes_book:movement_state"), new MovementPayload(2, "Staying here."), world);
        assertEquals(new MovementPayload(2, "Staying here."), MovementPayload.client());
        arrive(byId.get("echoes_book:binding"), new BindingPayload(true, "minecraft:overworld", 3, 7, "cogsworth"), world);
        assertEquals("cogsworth", ClientBinding.npc("minecraft:overworld", 3, 7));
        // A research request answers with a context payload that is not flagged open.
        arrive(byId.get("echoes_book:research_request"), new ResearchRequestPayload(world.mentor.getId()), world);
        assertFalse(contexts().getLast().open());
        // A heard line is recorded first so that action 12 has something to recall, which the
        // reply marks with Recollection.
        MentorMemories.get(world.player).heard(world.record, "echoes.social.memory", 0);
        arrive(byId.get("echoes_book:book_action"), new BookActionPayload(world.mentor.getId(), 12, 0, ""), world);
        assertTrue(contexts().getLast().data().getBoolean("Recollection"));
    }

    @Test
    void rightClickWithTheMainHandOpensTheBook() {
        // Neither an off-hand click nor a sneaking main-hand click is cancelled, and neither sends
        // a book page.
        PlayerInteractEvent.EntityInteract offHand = new PlayerInteractEvent.EntityInteract(world.player, InteractionHand.OFF_HAND, world.mentor);
        assertFalse(NeoForge.EVENT_BUS.post(offHand).isCanceled());
        world.player.setShiftKeyDown(true);
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(world.player, InteractionHand.MAIN_HAND, world.mentor)).isCanceled());
        assertTrue(contexts().isEmpty());

        world.player.setShiftKeyDown(false);
        PlayerInteractEvent.EntityInteract click = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.EntityInteract(world.player, InteractionHand.MAIN_HAND, world.mentor));
        // A plain main-hand click is taken over: the event is cancelled with SUCCESS, and the page
        // sent carries the mentor's entity id and its camp facts.
        assertTrue(click.isCanceled());
        assertEquals(InteractionResult.SUCCESS, click.getCancellationResult());
        BookContextPayload sent = contexts().getLast();
        assertEquals(world.mentor.getId(), sent.entityId());
        assertTrue(sent.open());
        assertEquals("cogsworth", sent.data().getString("Npc"));
        assertEquals("CAMP", sent.data().getString("Phase"));
        assertEquals("cogsworth_workshop_hut", sent.data().getString("Hut"));
        assertTrue(sent.data().getBoolean("Manage"));

        // Too far away to be authorised: the normal interaction goes on.
        world.player.setPos(20, 64, 0);
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(world.player, InteractionHand.MAIN_HAND, world.mentor)).isCanceled());
    }

    @Test
    void oneActionPerFourTicksAndOnlySettlingWhilePending() {
        // The greeting heard here gives action 12 a line to follow up on; Speech is a list of
        // string tags (NBT type 8), and its entry 1 is the follow-up.
        MentorMemories.get(world.player).heard(world.record, "echoes.social.greeting.cogsworth", 0);
        BookActionPayload recall = new BookActionPayload(world.mentor.getId(), 12, 0, "");
        BookService.handle(recall, world.context());
        assertEquals(1, contexts().size());
        // Throttle trace: the first action is accepted, one three ticks later is dropped, and one
        // a tick after that (four ticks from the first) is accepted. The dropped action therefore
        // does not restart the wait.
        world.ticks(3);
        BookService.handle(recall, world.context());
        assertEquals(1, contexts().size(), "a second action within 4 ticks is dropped");
        world.ticks(1);
        BookService.handle(recall, world.context());
        assertEquals(2, contexts().size());
        assertEquals("echoes.social.followup", contexts().getLast().data().getList("Speech", 8).getString(1));

        // PREPARED counts as a pending migration, so action 12 is refused even though four ticks
        // have passed.
        world.record.phase = "PREPARED";
        world.ticks(4);
        BookService.handle(recall, world.context());
        assertEquals(2, contexts().size(), "only settling is taken while a migration is pending");
    }

    @Test
    void theServerTickGreetsNearbyPlayersAndStoppingClearsTheMentors() {
        // Nothing is sent for the first 19 ticks; the 20th tick brings the greeting, which is also
        // stored as the first memory for this mentor.
        world.ticks(19);
        assertTrue(world.player.sentPayloads().isEmpty());
        world.ticks(1);
        MentorSpeechBubblePayload greeting = (MentorSpeechBubblePayload) world.player.sentPayloads().getFirst();
        assertEquals("echoes.social.greeting.cogsworth", greeting.text());
        assertEquals(world.mentor.getId(), greeting.entityId());
        assertEquals("echoes.social.greeting.cogsworth", MentorMemories.get(world.player).forMentor(world.record).getCompound(0).getString("Text"));

        // An event line waits for the mentor's cooldown, then is spoken before any greeting.
        MentorSocial.event(world.mentor, "research");
        // After 600 more ticks, the newest bubble is the queued event line and not a repeat
        // greeting.
        world.ticks(600);
        assertEquals("echoes.social.event.research", ((MentorSpeechBubblePayload) world.player.sentPayloads().getLast()).text());

        // A stopped server empties the registry, so the mentor has no record any more.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(world.level.getServer()));
        assertNull(MentorRegistry.find(world.mentor));
    }

    @Test
    void anEasyNpcMentorOrderedHomeIsNoLongerFollowing() {
        BookFixture.Npc daisy = new BookFixture.Npc(BookFixture.NPC, world.level);
        daisy.setPos(2.5, 64, 1.5);
        world.level.addFreshEntity(daisy);
        // Registered by hand with its camp at 6, 64, 6, which is where the home order later sends
        // it.
        MentorRegistry.register(daisy, "daisy", UUID.randomUUID(), new BlockPos(6, 64, 6).asLong(), true);
        // Action 6 with argument 1 puts the mentor in move mode 1, which the settlement handler
        // reports as Following.
        BookService.handle(new BookActionPayload(daisy.getId(), 6, 1, ""), world.context());
        CompoundTag facts = new CompoundTag();
        DaisySettlementHandler.bookDescribe(daisy, facts);
        assertTrue(facts.getBoolean("Following"));
        assertEquals(1, MentorRegistry.find(daisy).moveMode);
        // Four ticks must pass before the next action, or the book's rate limit would drop it.
        world.ticks(4);
        // Argument 3 sets move mode 0: the settlement handler no longer reports following, and
        // navigation heads for the registered camp.
        BookService.handle(new BookActionPayload(daisy.getId(), 6, 3, ""), world.context());
        DaisySettlementHandler.bookDescribe(daisy, facts);
        assertFalse(facts.getBoolean("Following"), "the settlement handler is told she goes home");
        assertEquals(0, MentorRegistry.find(daisy).moveMode);
        assertEquals(new BlockPos(6, 64, 6), daisy.getNavigation().getTargetPos(), "she walks back to her camp");
    }

    @Test
    void aCitizenReloadedWhileFollowingGetsItsOrderGoalBackAndStaysPaused() {
        // The record describes a settled citizen of colony 3, id 7, following the player in move
        // mode 1.
        world.record.phase = "SETTLED";
        world.record.colonyId = 3;
        world.record.citizenId = 7;
        world.record.moveMode = 1;
        world.record.moveOwner = world.player.getUUID();
        // MineColonies' side of the citizen: its colony and id, and its pause flag.
        IColony colony = (IColony) Proxy.newProxyInstance(IColony.class.getClassLoader(), new Class<?>[] {IColony.class},
                (self, method, args) -> method.getName().equals("getID") ? 3 : null);
        // The proxy answers only getID, with 3; every other colony call returns null.
        Map<String, Object> data = new HashMap<>(Map.of("getColony", colony, "getId", 7, "isPaused", false));
        BookFixture.Citizen citizen = new BookFixture.Citizen(BookFixture.CITIZEN, world.level);
        // setPaused writes into the map and every other call reads the map by method name, so
        // isPaused shows whatever the mod set.
        citizen.data = (ICitizenData) Proxy.newProxyInstance(ICitizenData.class.getClassLoader(), new Class<?>[] {ICitizenData.class},
                (self, method, args) -> method.getName().equals("setPaused") ? data.put("isPaused", args[0]) : data.get(method.getName()));
        // The tag carries the record's identity, which is how the joining citizen is matched to
        // its record.
        citizen.getPersistentData().putUUID(MentorRegistry.TAG, world.record.identity);
        citizen.setPos(10.5, 64, 0.5);

        // The citizen joins unpaused, and joining pauses it again because the record says it is
        // following.
        world.level.addFreshEntity(citizen);
        assertTrue(citizen.getCitizenData().isPaused());
        // One tick of its tasks is enough for the restored order goal to point navigation at the
        // player's block.
        citizen.getTasks().tick();
        assertEquals(world.player.blockPosition(), citizen.getNavigation().getTargetPos(), "its order goal walks it to the player");
    }

    @Test
    void aStalledCogsworthTakesItsDetourUntilTheDeadline() {
        for (int x = -4; x <= 8; x++) {
            for (int z = -4; z <= 4; z++) {
                world.level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        // The mob is on the ground with a path but never moves in the fixture, so it counts as
        // stalled.
        world.mentor.setOnGround(true);
        world.mentor.getNavigation().moveTo(6.5, 64, 0.5, 1.0);
        // Trace: after 40 ticks it is not yet recovering; the 41st tick starts the detour. The
        // detour then lasts 100 ticks, 99 plus the one that ends it.
        world.ticks(40);
        assertFalse(MentorUnstuck.recovering(world.mentor));
        world.ticks(1);
        assertTrue(MentorUnstuck.recovering(world.mentor), "40 ticks without moving while navigating");
        // While recovering, the detour drives the move control at speed modifier 0.68.
        assertEquals(0.68, world.mentor.getMoveControl().getSpeedModifier(), 1e-9, "the detour steers the mob");
        world.ticks(99);
        assertTrue(MentorUnstuck.recovering(world.mentor));
        world.ticks(1);
        assertFalse(MentorUnstuck.recovering(world.mentor), "the detour ends at its deadline");
        assertEquals(0, world.mentor.getMoveControl().getSpeedModifier(), "and the mob stands still");

        // Stuck again: the next detour waits 40 ticks from the last; a stopped server forgets it.
        world.mentor.getNavigation().moveTo(6.5, 64, 0.5, 1.0);
        // This time recovery starts on the 40th tick after the first detour ended.
        world.ticks(39);
        assertFalse(MentorUnstuck.recovering(world.mentor));
        world.ticks(1);
        assertTrue(MentorUnstuck.recovering(world.mentor));
        // A stopped server drops the detour state along with the mentors.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(world.level.getServer()));
        assertFalse(MentorUnstuck.recovering(world.mentor));
    }
}
