/*
 * Wires the mentor book into the mod and game event buses: it registers network payloads, attaches
 * mentor records to mobs as they load, opens the book on right-click, and drives periodic and
 * shutdown work. Client-bound payloads are handed to client code on the main thread, and
 * server-bound ones reach BookService. The handlers share state through MentorRegistry,
 * BookService and the other services, which is persisted when the server stops and cleared after
 * it has stopped.
 */
package com.obtarel.mentorbook;

import com.obtarel.createechoescore.content.daisy.DaisySettlementHandler;
import com.obtarel.mentorbook.client.MentorContext;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class MentorBook {
    public static final String ID = "echoes_book";

    public static void init(IEventBus bus) {
        // Payload registration listens on the mod bus passed in, while the @SubscribeEvent
        // handlers here and in MentorUnstuck go on the game event bus.
        bus.addListener(MentorBook::payloads);
        NeoForge.EVENT_BUS.register(MentorBook.class);
        NeoForge.EVENT_BUS.register(MentorUnstuck.class);
    }

    private static void payloads(RegisterPayloadHandlersEvent event) {
        // Client-bound handlers defer to the main thread through enqueueWork; the book-action
        // handler instead passes the context straight to BookService.handle.
        PayloadRegistrar registrar = event.registrar("npc-life-1");
        registrar.playToClient(BookContextPayload.TYPE, BookContextPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> MentorContext.accept(payload)));
        registrar.playToClient(MovementPayload.TYPE, MovementPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> MovementPayload.accept(payload)));
        registrar.playToClient(BindingPayload.TYPE, BindingPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientBinding.accept(payload)));
        registrar.playToServer(BookActionPayload.TYPE, BookActionPayload.CODEC,
                (payload, context) -> BookService.handle(payload, context));
        registrar.playToServer(ResearchRequestPayload.TYPE, ResearchRequestPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Only a server-side sender is handled; the refresh passes false, unlike the
                    // right-click path in interact, which passes true.
                    if (context.player() instanceof ServerPlayer player)
                        BookService.refresh(player, payload.entityId(), false);
                }));
    }

    @SubscribeEvent
    public static void joined(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof Mob mob)
            MentorRegistry.attach(mob);
        // A citizen reloaded under the book's order gets its order goal back (on the server only).
        if (event.getEntity() instanceof AbstractEntityCitizen citizen) MovementService.restore(citizen);
    }

    /**
     * Highest priority lets this handler cancel the click before other listeners see it; only
     * main-hand, non-sneaking server clicks on a mob are taken, so sneaking keeps the normal
     * interaction.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void interact(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getHand() != InteractionHand.MAIN_HAND || player.isShiftKeyDown()) return;
        if (!(event.getTarget() instanceof Mob mob)) return;
        // Leave Easy NPC tools to their own interaction handling.
        String held = BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem()).getNamespace();
        if (held.equals("easy_npc") || held.equals("easy_npc_config_ui")) return;
        // attach returns null for mobs that are not mentors; the click is only consumed when the
        // player is also authorized for that entity.
        if (MentorRegistry.attach(mob) == null || !BookService.authorized(player, mob.getId())) return;
        // Cancelling with SUCCESS marks the click as handled before the book is refreshed.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        BookService.refresh(player, mob.getId(), true);
    }

    @SubscribeEvent
    public static void tracked(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getTarget() instanceof Mob mob)) return;
        MentorRecord record = MentorRegistry.attach(mob);
        // A player who starts tracking a settled mentor is sent its binding, so clients that come
        // into range later still receive it.
        if (record != null && record.settled())
            PacketDistributor.sendToPlayer(player, BindingPayload.from(record));
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        // Runs once every 20 server ticks, about once a second at the normal tick rate.
        if (event.getServer().getTickCount() % 20 != 0) return;
        MentorLegacy.tick();
        MentorSocial.tick();
    }

    @SubscribeEvent
    public static void stopping(ServerStoppingEvent event) {
        // Each loaded mentor mob is persisted before the overworld data storage is saved, so the
        // final save includes it.
        for (Mob mob : MentorRegistry.loaded()) MentorLegacy.persist(mob);
        event.getServer().overworld().getDataStorage().save();
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Static runtime state is dropped after shutdown so that a later server in the same
        // process starts empty.
        MentorRegistry.clear();
        BookService.clear();
        MentorLegacy.clear();
        MentorSocial.clear();
        MovementService.clear();
        DaisySettlementHandler.bookClearRuntime();
    }
}
