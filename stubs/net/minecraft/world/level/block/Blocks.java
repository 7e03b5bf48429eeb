// Stand-in for Minecraft's Blocks: only what elsatec_core calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block GRASS_BLOCK = register("grass_block", new SnowyDirtBlock(BlockBehaviour.Properties.of()));
    public static final Block MYCELIUM = register("mycelium", new SnowyDirtBlock(BlockBehaviour.Properties.of()));
    public static final Block PODZOL = register("podzol", new SnowyDirtBlock(BlockBehaviour.Properties.of()));
    public static final Block DIRT_PATH = register("dirt_path");
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium");
    public static final Block WARPED_NYLIUM = register("warped_nylium");

    private Blocks() {
    }

    private static Block register(String name) {
        return register(name, new Block(BlockBehaviour.Properties.of()));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
