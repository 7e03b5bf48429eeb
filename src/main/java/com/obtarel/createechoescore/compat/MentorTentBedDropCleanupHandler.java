/*
 * Removes bed items dropped when a player breaks a block from the simplytents namespace. A
 * player-caused drop event records the dimension and position with an expiry 60 ticks ahead. Any
 * item entity that then joins a server level is discarded and its spawn cancelled if it is a bed
 * and lies within 14 blocks of a pending record in the same dimension. Expired records are pruned
 * on each drop, on each item check and after every server tick.
 */
package com.obtarel.createechoescore.compat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BedItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Removes bed items that drop when a player breaks a SimplyTents block.
 * <p>
 * Each player-broken SimplyTents block is remembered for a short time; bed item entities that
 * join the same dimension near that position during this window are discarded.
 */
@EventBusSubscriber(modid = "elsatec_core", bus = EventBusSubscriber.Bus.GAME)
public final class MentorTentBedDropCleanupHandler {
    private static final int CLEANUP_TICKS = 60;
    /**
     * Compared against BlockPos.distSqr, which for the two block positions here is the squared
     * distance between them, so the limit is 196.
     */
    private static final double CLEANUP_RADIUS_SQ = 14.0D * 14.0D;

    private static final List<PendingCleanup> PENDING_CLEANUPS = new ArrayList<>();

    private MentorTentBedDropCleanupHandler() {
    }

    /**
     * Drop events from non-player breakers, such as explosions or machines, are ignored.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTentBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer)) {
            return;
        }
        if (!isSimplyTentBlock(event.getState())) {
            return;
        }

        ServerLevel level = event.getLevel();
        cleanupExpired(level.getGameTime());
        PENDING_CLEANUPS.add(new PendingCleanup(
                level.dimension(),
                event.getPos().immutable(),
                level.getGameTime() + CLEANUP_TICKS
        ));
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof ItemEntity item)) {
            return;
        }
        // The pending-record check runs last, so items that are not beds never touch the list.
        if (!isBedItem(item.getItem()) || !isNearPendingTentBreak(level, item.blockPosition())) {
            return;
        }

        item.discard();
        // Cancelling the join event as well as discarding keeps the entity out of the level.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Expiry here is measured against the overworld's game time, while the other handlers pass
        // the event level's time.
        cleanupExpired(event.getServer().overworld().getGameTime());
    }

    private static boolean isSimplyTentBlock(BlockState state) {
        return "simplytents".equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace());
    }

    private static boolean isBedItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (stack.getItem() instanceof BedItem) {
            return true;
        }
        // Falls back to registry ids ending in _bed, which catches bed items that do not extend
        // BedItem.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().endsWith("_bed");
    }

    private static boolean isNearPendingTentBreak(ServerLevel level, BlockPos pos) {
        cleanupExpired(level.getGameTime());
        for (PendingCleanup cleanup : PENDING_CLEANUPS) {
            if (!cleanup.dimension().equals(level.dimension())) {
                continue;
            }
            if (cleanup.center().distSqr(pos) <= CLEANUP_RADIUS_SQ) {
                return true;
            }
        }
        return false;
    }

    private static void cleanupExpired(long now) {
        Iterator<PendingCleanup> it = PENDING_CLEANUPS.iterator();
        while (it.hasNext()) {
            // The removal uses <=, so a record expiring at tick 160 is gone from tick 160 onward.
            if (it.next().expiresAt() <= now) {
                it.remove();
            }
        }
    }

    private record PendingCleanup(ResourceKey<Level> dimension,
                                  BlockPos center,
                                  long expiresAt) {
    }
}
