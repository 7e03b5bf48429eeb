/*
 * Stops furnaces smelting clay balls into bricks unless the player who last opened that furnace
 * has the settlement stage. Opening records the opener by dimension and position. A furnace tick
 * wrapped in enterFurnaceTick and leaveFurnaceTick puts that furnace in a thread-local, where the
 * recipe check finds it. Checks outside that bracket find no context and always block.
 */
package com.obtarel.createechoescore.compat;

import com.enviouse.progressivestages.common.api.ProgressiveStagesAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

public final class SettlementFurnaceBrickGate {
    private static final String SETTLEMENT_STAGE = "settlement_foundations";
    private static final ResourceLocation VANILLA_BRICK_REENABLE_RECIPE =
            ResourceLocation.fromNamespaceAndPath("kubejs", "vanilla_reenabled/brick");
    /**
     * 6000 ticks, five minutes at 20 ticks a second; an older opener no longer unlocks the
     * furnace.
     */
    private static final int OPENER_TTL_TICKS = 20 * 300;
    private static final int STAGE_CACHE_TICKS = 5;

    /**
     * Every enterFurnaceTick needs a matching leaveFurnaceTick, or a later check on the same
     * thread sees the old furnace.
     */
    private static final ThreadLocal<FurnaceContext> CURRENT_FURNACE = new ThreadLocal<>();
    private static final Map<FurnaceKey, FurnaceOpener> FURNACE_OPENERS = new HashMap<>();
    private static final Map<UUID, StageAccess> STAGE_ACCESS_CACHE = new HashMap<>();

    private SettlementFurnaceBrickGate() {
    }

    /**
     * Only a server player opening a furnace in a server level is recorded. A later opener of the
     * same furnace replaces the earlier one, and each record prunes both maps.
     */
    public static void recordOpen(Container container, Player player) {
        if (!(container instanceof AbstractFurnaceBlockEntity furnace)
                || !(player instanceof ServerPlayer serverPlayer)
                || !(furnace.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        long gameTime = serverLevel.getGameTime();
        FURNACE_OPENERS.put(
                FurnaceKey.of(serverLevel, furnace.getBlockPos()),
                new FurnaceOpener(serverPlayer.getUUID(), gameTime));
        prune(gameTime);
    }

    public static void enterFurnaceTick(Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            CURRENT_FURNACE.set(new FurnaceContext(serverLevel, pos.immutable(), serverLevel.getGameTime()));
        }
    }

    public static void leaveFurnaceTick() {
        CURRENT_FURNACE.remove();
    }

    public static boolean shouldBlockClayBrickShortcut(
            RegistryAccess registryAccess,
            RecipeHolder<?> recipeHolder,
            NonNullList<ItemStack> items) {
        if (!isClayBallToBrickRecipe(registryAccess, recipeHolder, items)) {
            return false;
        }

        FurnaceContext context = CURRENT_FURNACE.get();
        if (context == null) {
            return true;
        }

        FurnaceOpener opener = FURNACE_OPENERS.get(FurnaceKey.of(context.level(), context.pos()));
        // An opener recorded at 1000 still unlocks the furnace at 7000 and is blocked from 7001.
        if (opener == null || context.gameTime() - opener.gameTime() > OPENER_TTL_TICKS) {
            return true;
        }

        ServerPlayer player = context.level().getServer().getPlayerList().getPlayer(opener.playerId());
        // The opener must be online and in the furnace's own level; otherwise, or without the
        // stage, the shortcut is blocked.
        return player == null
                || player.level() != context.level()
                || !hasSettlementStage(player, context.gameTime());
    }

    /**
     * Slot 0 is the furnace input. A recipe counts when that input is a clay ball and either its
     * id is the re-enabled brick recipe or its result is a brick. A result lookup that throws
     * counts as no match.
     */
    private static boolean isClayBallToBrickRecipe(
            RegistryAccess registryAccess,
            RecipeHolder<?> recipeHolder,
            NonNullList<ItemStack> items) {
        if (recipeHolder == null || items == null || items.isEmpty()) {
            return false;
        }

        ItemStack input = items.get(0);
        if (input == null || input.isEmpty() || !input.is(Items.CLAY_BALL)) {
            return false;
        }

        if (VANILLA_BRICK_REENABLE_RECIPE.equals(recipeHolder.id())) {
            return true;
        }

        try {
            ItemStack result = recipeHolder.value().getResultItem(registryAccess);
            return result != null && !result.isEmpty() && result.is(Items.BRICK);
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    private static boolean hasSettlementStage(ServerPlayer player, long gameTime) {
        UUID playerId = player.getUUID();
        StageAccess cached = STAGE_ACCESS_CACHE.get(playerId);
        // A stage answer queried at 100 is reused at 105 and refreshed at 106.
        if (cached != null && gameTime - cached.gameTime() <= STAGE_CACHE_TICKS) {
            return cached.hasStage();
        }

        boolean hasStage = ProgressiveStagesAPI.hasStage(player, SETTLEMENT_STAGE);
        STAGE_ACCESS_CACHE.put(playerId, new StageAccess(hasStage, gameTime));
        return hasStage;
    }

    /**
     * Stage answers are evicted on the 6000-tick opener age, though only one at most 5 ticks old
     * is used.
     */
    private static void prune(long gameTime) {
        Iterator<Map.Entry<FurnaceKey, FurnaceOpener>> furnaceIterator = FURNACE_OPENERS.entrySet().iterator();
        while (furnaceIterator.hasNext()) {
            if (gameTime - furnaceIterator.next().getValue().gameTime() > OPENER_TTL_TICKS) {
                furnaceIterator.remove();
            }
        }

        Iterator<Map.Entry<UUID, StageAccess>> accessIterator = STAGE_ACCESS_CACHE.entrySet().iterator();
        while (accessIterator.hasNext()) {
            if (gameTime - accessIterator.next().getValue().gameTime() > OPENER_TTL_TICKS) {
                accessIterator.remove();
            }
        }
    }

    /**
     * The dimension keeps equal coordinates in different dimensions apart; the position is packed
     * into a long.
     */
    private record FurnaceKey(ResourceKey<Level> dimension, long pos) {
        private static FurnaceKey of(ServerLevel level, BlockPos pos) {
            return new FurnaceKey(level.dimension(), pos.asLong());
        }
    }

    private record FurnaceOpener(UUID playerId, long gameTime) {
    }

    private record StageAccess(boolean hasStage, long gameTime) {
    }

    private record FurnaceContext(ServerLevel level, BlockPos pos, long gameTime) {
    }
}
