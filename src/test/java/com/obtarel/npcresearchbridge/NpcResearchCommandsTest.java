/*
 * Runs /npc_research through a dispatcher filled by posting RegisterCommandsEvent, as an operator
 * at permission 2, as a plain player and as the mentor mob. Each test instance gets its own level
 * holding one player and one mentor named "Daisy Bramble". Outcomes are read from execute's return
 * value, the player's last displayed message, the payloads sent to a player and the mentor's tags.
 * One test covers list, reload, status, a locked open and hold and release; the other covers
 * refusals by permission, by source and by target.
 */
package com.obtarel.npcresearchbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;
import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.npcresearchbridge.network.OpenResearchScreenPayload;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.Test;

/**
 * /npc_research as the mod registers it when a server starts, run by a player, an operator and a
 * mentor.
 */
class NpcResearchCommandsTest {
    private final CommandDispatcher<CommandSourceStack> commands;
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);
    private final Mob mentor = BridgeFixture.npc(level, "Daisy Bramble");

    NpcResearchCommandsTest() {
        TestMod.modBus();
        // post returns the event, so the dispatcher is read back after the mod's handlers have
        // added the command to it.
        commands = NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(new CommandDispatcher<>())).getDispatcher();
        level.addFreshEntity(player);
        level.addFreshEntity(mentor);
    }

    private String lastMessage() {
        // getLast throws if no message has been shown yet, so each call follows a command that
        // replies.
        return player.displayedMessages().getLast().getString();
    }

    @Test
    void operatorListsReloadsAndOpensAndAnyoneOrdersAMentor() throws CommandSyntaxException {
        CommandSourceStack operator = new CommandSourceStack(player).withPermission(2);
        assertEquals(1, commands.execute("npc_research list", operator));
        // The second argument is the message JUnit prints on failure, here the actual text.
        assertTrue(lastMessage().startsWith("Configured mentors: barnacle, binary, cepages, cogsworth, daisy"), lastMessage());
        commands.execute("npc_research reload", operator);
        assertEquals("NPC Research Bridge config reloaded.", lastMessage());
        commands.execute("npc_research status nobody", operator);
        assertEquals("Recherche en cours de migration vers le Journal", lastMessage());

        // Research stays locked while it moves to the book's journal.
        commands.execute("npc_research open cogsworth", new CommandSourceStack(player));
        // Opening sends OpenResearchScreenPayload to the player with state LOCKED and submitting
        // turned off.
        OpenResearchScreenPayload sent = (OpenResearchScreenPayload) player.sentPayloads().getLast();
        assertEquals("cogsworth", sent.npcId());
        assertEquals("LOCKED", sent.state());
        assertFalse(sent.canSubmit());

        CommandSourceStack plain = new CommandSourceStack(player);
        // A plain player, with no permission, can hold and release the mentor by UUID, which adds
        // and then removes HOLD_POSITION_TAG.
        commands.execute("npc_research mentor_hold " + mentor.getUUID(), plain);
        assertTrue(mentor.getTags().contains(DaisySettlementHandler.HOLD_POSITION_TAG));
        commands.execute("npc_research mentor_release " + mentor.getUUID(), plain);
        assertFalse(mentor.getTags().contains(DaisySettlementHandler.HOLD_POSITION_TAG));
    }

    @Test
    void refusalsWhereTheCodeChecks() throws CommandSyntaxException {
        CommandSourceStack plain = new CommandSourceStack(player);
        // Without permission, list is refused while the command is parsed, so execute throws
        // instead of returning 0.
        assertThrows(CommandSyntaxException.class, () -> commands.execute("npc_research list", plain));
        ServerPlayer other = new ServerPlayer(level);
        level.addFreshEntity(other);
        // A plain player aiming open at someone else gets 0 and a refusal message, and nothing is
        // sent to the other player.
        assertEquals(0, commands.execute("npc_research open daisy " + other.getUUID(), plain));
        assertEquals("Only operators can open research for another player.", lastMessage());
        assertTrue(other.sentPayloads().isEmpty());

        // A mentor running a command is not a player; orders aimed at a player are ignored.
        assertEquals(0, commands.execute("npc_research open daisy", new CommandSourceStack(mentor)));
        assertEquals(1, commands.execute("npc_research open daisy " + other.getUUID(), new CommandSourceStack(mentor)));
        // status throws for the mentor even at permission 2.
        assertThrows(CommandSyntaxException.class,
                () -> commands.execute("npc_research status daisy", new CommandSourceStack(mentor).withPermission(2)));
        // @s names the player running the command, not a mentor, so hold returns 0.
        assertEquals(0, commands.execute("npc_research mentor_hold @s", plain));
    }
}
