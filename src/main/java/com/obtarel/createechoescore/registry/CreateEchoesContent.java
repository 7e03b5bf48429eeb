package com.obtarel.createechoescore.registry;

import com.obtarel.createechoescore.content.crankpress.CrankPressBlock;
import com.obtarel.createechoescore.content.crankpress.CrankPressBlockEntity;
import com.obtarel.createechoescore.content.crankpress.CrankPressMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the crank press's block, block item, block entity and menu, and adds the block item
 * to the Functional Blocks creative tab.
 */
public final class CreateEchoesContent {
    /**
     * This is the vanilla tab id minecraft:functional_blocks.
     */
    private static final ResourceLocation FUNCTIONAL_BLOCKS_TAB =
            ResourceLocation.withDefaultNamespace("functional_blocks");

    /**
     * All four registers share this namespace. Each entry reuses the path crank_press, which is
     * allowed because each one lives in a different registry.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("elsatec_core");
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("elsatec_core");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "elsatec_core");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "elsatec_core");

    // Hardness 3.0, blast resistance 6.0; drops only with the correct tool.
    public static final DeferredBlock<CrankPressBlock> CRANK_PRESS = BLOCKS.register("crank_press",
            () -> new CrankPressBlock(BlockBehaviour.Properties.of()
                    .strength(3.0F, 6.0F)
                    .requiresCorrectToolForDrops()));

    /**
     * The block is read inside the supplier, which runs during registration after blocks exist. A
     * direct read at class load would fail.
     */
    public static final DeferredItem<BlockItem> CRANK_PRESS_ITEM = ITEMS.register("crank_press",
            () -> new BlockItem(CRANK_PRESS.get(), new Item.Properties()));

    /**
     * The null argument means no data-fixer type is attached.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrankPressBlockEntity>> CRANK_PRESS_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("crank_press", () -> BlockEntityType.Builder
                    .of(CrankPressBlockEntity::new, CRANK_PRESS.get())
                    .build(null));

    /**
     * This menu type is built with NeoForge's extension. Its factory also receives the buffer the
     * server sends when opening the menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CrankPressMenu>> CRANK_PRESS_MENU =
            MENUS.register("crank_press",
                    () -> IMenuTypeExtension.create(CrankPressMenu::new));

    private CreateEchoesContent() {
    }

    public static void register(IEventBus modBus) {
        // These registers must be attached to the mod bus before registration fires. Once
        // attached, their order here does not matter, because the suppliers run later.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(CreateEchoesContent::addCreativeTabItems);
    }

    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // Only the tab location is compared, so any tab with this id receives the item.
        if (FUNCTIONAL_BLOCKS_TAB.equals(event.getTabKey().location())) {
            event.accept(CRANK_PRESS_ITEM.get());
        }
    }
}
