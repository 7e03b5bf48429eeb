// Stand-in for Minecraft's EntityArgument: only what elsatec_core calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * One entity, named by "@s" (the source itself) or by its UUID; it is looked up in the source's
 * server when the command runs.
 */
public final class EntityArgument implements ArgumentType<String> {
    private final boolean playersOnly;

    private EntityArgument(boolean playersOnly) {
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entity() {
        return new EntityArgument(false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (!word.equals("@s")) {
            try {
                UUID.fromString(word);
            } catch (IllegalArgumentException e) {
                throw new CommandSyntaxException("Invalid name or UUID: " + word);
            }
        }
        return word;
    }

    /**
     * Non-players are rejected only by getPlayer here, while Minecraft's player() already rejects
     * entity selectors when parsing.
     */
    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        Entity found = null;
        if (selector.equals("@s")) {
            found = source.getEntity();
        } else if (source.getServer() != null) {
            UUID id = UUID.fromString(selector);
            for (ServerLevel level : source.getServer().getAllLevels()) {
                if (found == null) {
                    found = level.getEntity(id);
                }
            }
        }
        if (found == null) {
            throw new CommandSyntaxException("No entity was found");
        }
        return found;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        if (getEntity(context, name) instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("No player was found");
    }
}
