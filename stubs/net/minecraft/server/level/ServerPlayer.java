// Stand-in for Minecraft's ServerPlayer: only what elsatec_core calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int containerCounter;
    private final List<Component> messages = new ArrayList<>();
    private final List<CustomPacketPayload> sentPayloads = new ArrayList<>();
    private final ClientInformation clientInformation = ClientInformation.createDefault();

    public ServerPlayer(ServerLevel level) {
        super(level);
        server = level.getServer();
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /**
     * Operators are named by the server's player list, with their level; any other player has 0.
     */
    public boolean hasPermissions(int level) {
        return server.getPlayerList().opLevel(getUUID()) >= level;
    }

    public boolean hasDisconnected() {
        return isRemoved();
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /**
     * The messages shown to this player, oldest first.
     */
    public List<Component> displayedMessages() {
        return messages;
    }

    /**
     * The payloads sent to this player, oldest first.
     */
    public List<CustomPacketPayload> sentPayloads() {
        return sentPayloads;
    }

    public void closeContainer() {
        containerMenu = null;
    }

    public MinecraftServer getServer() {
        return serverLevel().getServer();
    }

    /**
     * The position is what the menu type's factory reads on the client; the server side only
     * builds the menu.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, BlockPos.ZERO);
    }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
}
