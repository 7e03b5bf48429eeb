/*
 * Tests SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut, which decides whether a furnace
 * holding clay may use a brick recipe. The answer depends on the furnace set by enterFurnaceTick
 * and cleared by leaveFurnaceTick, and on players recorded with recordOpen: the shortcut is
 * allowed only after an opener holding settlement_foundations, and only for 6000 ticks. Brick
 * recipes are recognised by a brick output or by the kubejs vanilla_reenabled/brick id; other
 * recipes pass. Each enter is paired with leave in a finally block so the tick context is cleared
 * even when an assertion fails.
 */
package com.obtarel.createechoescore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enviouse.progressivestages.common.api.ProgressiveStagesAPI;
import com.enviouse.progressivestages.common.api.StageId;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class SettlementFurnaceBrickGateTest {
    /**
     * An empty RegistryAccess is enough, as none of the result functions below reads its argument.
     */
    private static final RegistryAccess REGISTRIES = new RegistryAccess() {
    };
    private static final RecipeHolder<?> CLAY_TO_BRICK =
            new RecipeHolder<>(ResourceLocation.withDefaultNamespace("brick"), registries -> new ItemStack(Items.BRICK));
    /**
     * Its result is empty, so only its id can mark it as a brick recipe.
     */
    private static final RecipeHolder<?> REENABLED_BRICK =
            new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("kubejs", "vanilla_reenabled/brick"), registries -> ItemStack.EMPTY);
    /**
     * Clay in but iron out: not a brick recipe, so never blocked.
     */
    private static final RecipeHolder<?> CLAY_TO_IRON =
            new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("test", "odd"), registries -> new ItemStack(Items.IRON_INGOT));

    @Test
    void clayBricksSmeltOnlyForARecentOpenerWithTheSettlementStage() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(3, 64, 3);
        AbstractFurnaceBlockEntity furnace = new AbstractFurnaceBlockEntity(null, pos, Blocks.STONE.defaultBlockState()) {
        };
        // The furnace sits at pos, the position later passed to enterFurnaceTick.
        level.setBlockEntity(furnace);
        ServerPlayer settler = new ServerPlayer(level);
        ServerPlayer newcomer = new ServerPlayer(level);
        level.addFreshEntity(settler);
        level.addFreshEntity(newcomer);
        // Only the settler holds the stage; the newcomer stays without it.
        ProgressiveStagesAPI.grantStage(settler, new StageId("settlement_foundations"));
        NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
        items.set(0, new ItemStack(Items.CLAY_BALL));

        // Outside a furnace's tick nobody can be the opener.
        assertTrue(SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut(REGISTRIES, CLAY_TO_BRICK, items));
        SettlementFurnaceBrickGate.enterFurnaceTick(level, pos);
        try {
            assertTrue(SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut(REGISTRIES, CLAY_TO_BRICK, items));
            // The re-enabled id is gated like the vanilla brick recipe despite its empty output.
            assertTrue(SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut(REGISTRIES, REENABLED_BRICK, items));
            assertFalse(SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut(REGISTRIES, CLAY_TO_IRON, items));
            // An opener without the stage does not lift the block.
            SettlementFurnaceBrickGate.recordOpen(furnace, newcomer);
            assertTrue(SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut(REGISTRIES, CLAY_TO_BRICK, items));
            // Once the settler, who holds the stage, has opened the furnace, the shortcut is
            // allowed.
            SettlementFurnaceBrickGate.recordOpen(furnace, settler);
            assertFalse(SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut(REGISTRIES, CLAY_TO_BRICK, items));
        } finally {
            SettlementFurnaceBrickGate.leaveFurnaceTick();
        }

        // Five minutes later the opener no longer counts.
        for (int tick = 0; tick <= 6000; tick++) {
            level.tick(() -> true);
        }
        SettlementFurnaceBrickGate.enterFurnaceTick(level, pos);
        try {
            // The settler's open has expired, so the block returns.
            assertTrue(SettlementFurnaceBrickGate.shouldBlockClayBrickShortcut(REGISTRIES, CLAY_TO_BRICK, items));
        } finally {
            SettlementFurnaceBrickGate.leaveFurnaceTick();
        }
    }
}
