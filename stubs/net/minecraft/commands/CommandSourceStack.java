// Stand-in for Minecraft's CommandSourceStack: only what elsatec_core calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * The entity running a command (none for the console) with its permission level, 0 unless given;
 * what the command answers is shown to a player source and dropped for any other.
 */
public class CommandSourceStack {
    private final Entity entity;
    private int permissionLevel;

    public CommandSourceStack(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public CommandSourceStack withPermission(int level) {
        CommandSourceStack source = new CommandSourceStack(entity);
        source.permissionLevel = level;
        return source;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return entity == null ? null : entity.getServer();
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (entity instanceof ServerPlayer player) {
            player.displayClientMessage(message.get(), false);
        }
    }

    public void sendFailure(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.displayClientMessage(message, false);
        }
    }
}
