// Stand-in for Minecraft's Blocks: only what elsatec_core calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /**
     * Air is a plain Block here, and every block gets default properties; Minecraft uses AirBlock
     * and gives each block its own hardness, sound and other properties.
     */
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block GRASS_BLOCK = register("grass_block", new SnowyDirtBlock(BlockBehaviour.Properties.of()));
    public static final Block MYCELIUM = register("mycelium", new SnowyDirtBlock(BlockBehaviour.Properties.of()));
    public static final Block PODZOL = register("podzol", new SnowyDirtBlock(BlockBehaviour.Properties.of()));
    public static final Block DIRT_PATH = register("dirt_path");
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium");
    public static final Block WARPED_NYLIUM = register("warped_nylium");
    public static final Block WHITE_BED = register("white_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block ORANGE_BED = register("orange_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block MAGENTA_BED = register("magenta_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block LIGHT_GRAY_BED = register("light_gray_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block GRAY_BED = register("gray_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block PINK_BED = register("pink_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block CYAN_BED = register("cyan_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block PURPLE_BED = register("purple_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block BLUE_BED = register("blue_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block BROWN_BED = register("brown_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block GREEN_BED = register("green_bed", new BedBlock(BlockBehaviour.Properties.of()));
    public static final Block RED_BED = register("red_bed", new BedBlock(BlockBehaviour.Properties.of()));
    /**
     * Fire, cactus, magma and powder snow are plain blocks here, with none of the burning, damage
     * or sinking they cause in Minecraft.
     */
    public static final Block FIRE = register("fire");
    public static final Block SOUL_FIRE = register("soul_fire");
    public static final Block CACTUS = register("cactus");
    public static final Block MAGMA_BLOCK = register("magma_block");
    public static final Block POWDER_SNOW = register("powder_snow");
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(BlockBehaviour.Properties.of()));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(BlockBehaviour.Properties.of()));

    private Blocks() {
    }

    private static Block register(String name) {
        return register(name, new Block(BlockBehaviour.Properties.of()));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
