/*
 * Registers an /npc_research command tree with Brigadier and sends each subcommand to a static
 * handler. The open and status branches take a single-word npc id and an optional target player,
 * and pass both to FtbResearchBridge. The reload and list branches act on ResearchConfig. The
 * daisy_* and mentor_* branches take one entity and pass it to DaisySettlementHandler when it is a
 * Mob. Handlers return 1 when they act and 0 when they refuse or the entity is not a Mob.
 */
package com.obtarel.npcresearchbridge;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.npcresearchbridge.config.ResearchConfig;
import com.obtarel.npcresearchbridge.ftb.FtbResearchBridge;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class NpcResearchCommands {
    private NpcResearchCommands() { }

    /**
     * Call this from the RegisterCommandsEvent handler. daisy_stay and mentor_stay both run
     * mentorStay, and daisy_home and mentor_home both run mentorHome, so each pair is an alias.
     * The open branch has no requires clause, so any source may run it; the check for opening
     * research for someone else lives in openForTargetPlayer.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("npc_research")
                        .then(Commands.literal("open")
                                .then(Commands.argument("npc_id", StringArgumentType.word())
                                        .executes(NpcResearchCommands::openForSourcePlayer)
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(NpcResearchCommands::openForTargetPlayer)
                                        )
                                )
                        )
                        .then(Commands.literal("reload")
                                .requires(source -> source.hasPermission(2))
                                .executes(NpcResearchCommands::reload)
                        )
                        .then(Commands.literal("list")
                                .requires(source -> source.hasPermission(2))
                                .executes(NpcResearchCommands::list)
                        )
                        .then(Commands.literal("status")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("npc_id", StringArgumentType.word())
                                        .executes(NpcResearchCommands::statusForSourcePlayer)
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .executes(NpcResearchCommands::statusForTargetPlayer)
                                        )
                                )
                        )
                        .then(Commands.literal("daisy_stay")
                                .then(Commands.argument("npc", EntityArgument.entity())
                                        .executes(NpcResearchCommands::mentorStay)
                                )
                        )
                        .then(Commands.literal("daisy_home")
                                .then(Commands.argument("npc", EntityArgument.entity())
                                        .executes(NpcResearchCommands::mentorHome)
                                )
                        )
                        .then(Commands.literal("mentor_stay")
                                .then(Commands.argument("npc", EntityArgument.entity())
                                        .executes(NpcResearchCommands::mentorStay)
                                )
                        )
                        .then(Commands.literal("mentor_hold")
                                .then(Commands.argument("npc", EntityArgument.entity())
                                        .executes(NpcResearchCommands::mentorHold)
                                )
                        )
                        .then(Commands.literal("mentor_release")
                                .then(Commands.argument("npc", EntityArgument.entity())
                                        .executes(NpcResearchCommands::mentorRelease)
                                )
                        )
                        .then(Commands.literal("mentor_home")
                                .then(Commands.argument("npc", EntityArgument.entity())
                                        .executes(NpcResearchCommands::mentorHome)
                                )
                        )
        );
    }

    /**
     * getPlayer is null when the source is not a ServerPlayer, such as the console, a command
     * block or a non-player entity. Such callers get a failure message pointing them to the form
     * that takes an explicit player.
     */
    private static int openForSourcePlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayer();
        if (player == null) {
            context.getSource().sendFailure(Component.literal("Use /npc_research open <npc_id> <player> when the command source is an NPC or command block."));
            return 0;
        }
        FtbResearchBridge.openResearch(player, StringArgumentType.getString(context, "npc_id"), "");
        return 1;
    }

    private static int openForTargetPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        ServerPlayer sourcePlayer = context.getSource().getPlayer();
        // The operator check applies only to a player opening research for a different player. A
        // non-player source (sourcePlayer null) skips it, and so does a player targeting themself.
        // For example, a level-0 player targeting another player is refused, while the same player
        // targeting themself goes through.
        if (sourcePlayer != null && sourcePlayer != player && !context.getSource().hasPermission(2)) {
            context.getSource().sendFailure(Component.literal("Only operators can open research for another player."));
            return 0;
        }
        FtbResearchBridge.openResearch(player, StringArgumentType.getString(context, "npc_id"), "");
        return 1;
    }

    /**
     * Reachable only at permission level 2, through the requires clause in register.
     */
    private static int reload(CommandContext<CommandSourceStack> context) {
        ResearchConfig.reload();
        context.getSource().sendSuccess(() -> Component.literal("NPC Research Bridge config reloaded."), false);
        return 1;
    }

    private static int list(CommandContext<CommandSourceStack> context) {
        // An empty id collection joins to "", which the blank check below turns into "(none)".
        String mentors = String.join(", ", ResearchConfig.listMentorIds());
        if (mentors.isBlank()) {
            mentors = "(none)";
        }
        // mentors is reassigned above, so the lambda captures this effectively final copy instead.
        String finalMentors = mentors;
        context.getSource().sendSuccess(() -> Component.literal("Configured mentors: " + finalMentors), false);
        return 1;
    }

    private static int statusForSourcePlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException when the source is not a player, so
        // the console must use the form with a player argument.
        return sendStatus(context, context.getSource().getPlayerOrException());
    }

    private static int statusForTargetPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        return sendStatus(context, EntityArgument.getPlayer(context, "player"));
    }

    private static int sendStatus(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        String npcId = StringArgumentType.getString(context, "npc_id");
        // The status text comes from FtbResearchBridge for this player and npc id. Passing false
        // means it is not broadcast to other operators.
        context.getSource().sendSuccess(() -> Component.literal(FtbResearchBridge.describeStatus(player, npcId)), false);
        return 1;
    }

    /**
     * Shared by daisy_stay and mentor_stay. getEntity throws if the selector matches no entity. A
     * matched entity that is not a Mob returns 0 without any message.
     */
    private static int mentorStay(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "npc");
        if (entity instanceof Mob mob) {
            DaisySettlementHandler.markDaisyStoppedFollowing(mob);
            return 1;
        }
        return 0;
    }

    /**
     * Same pattern as mentorStay, but asks DaisySettlementHandler to hold the mob's position.
     */
    private static int mentorHold(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "npc");
        if (entity instanceof Mob mob) {
            DaisySettlementHandler.markDaisyHoldPosition(mob);
            return 1;
        }
        return 0;
    }

    /**
     * Undoes a hold for the selected Mob. As with the other entity commands, non-Mob targets
     * return 0 silently.
     */
    private static int mentorRelease(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "npc");
        if (entity instanceof Mob mob) {
            DaisySettlementHandler.releaseDaisyHoldPosition(mob);
            return 1;
        }
        return 0;
    }

    /**
     * Shared by daisy_home and mentor_home; passes the Mob to markDaisyReturnHome.
     */
    private static int mentorHome(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "npc");
        if (entity instanceof Mob mob) {
            DaisySettlementHandler.markDaisyReturnHome(mob);
            return 1;
        }
        return 0;
    }
}
