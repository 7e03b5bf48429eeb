/*
 * Static field initializers only queue suppliers on the four deferred registers; nothing is
 * constructed until register attaches them to the mod bus and the registration events run the
 * suppliers. Each supplier that needs another entry calls get() inside its lambda, so it resolves
 * that entry lazily rather than at class load. The fields must stay below the registers they use,
 * because Java runs static initializers in textual order.
 */
package com.obtarel.createechoescore.registry;

import com.obtarel.createechoescore.content.crankpress.CrankPressBlock;
import com.obtarel.createechoescore.content.crankpress.CrankPressBlockEntity;
import com.obtarel.createechoescore.content.crankpress.CrankPressMenu;
import com.obtarel.createechoescore.content.daisy.DaisyFieldHutBlock;
import com.obtarel.createechoescore.content.daisy.DaisyFieldHutBlockEntity;
import com.obtarel.createechoescore.content.daisy.DaisyMineColoniesCompat;
import com.obtarel.createechoescore.content.daisy.DaisyTentKitItem;
import com.obtarel.createechoescore.content.mentor.MentorHomeHutBlock;
import com.obtarel.createechoescore.content.mentor.MentorHomeHutBlockEntity;
import com.obtarel.createechoescore.content.mentor.MentorMineColoniesEvents;
import com.obtarel.createechoescore.content.mentor.MentorTentKitItem;
import com.obtarel.createechoescore.content.mentor.MentorTentProfile;
import com.obtarel.createechoescore.content.mentor.MentorTentProfiles;

import java.util.List;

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
 * to the Functional Blocks creative tab; the mentor huts (Daisy's field hut and one home hut per
 * profile with a hut) with their block items and their two block entity types; one tent kit per
 * camp mentor; and, on common setup, the MineColonies hooks (the huts allowed on the colony
 * building block entity type, the building events that settle mentors).
 */
public final class CreateEchoesContent {
    /**
     * This is minecraft:functional_blocks, matched against each tab's key location when tabs are
     * built.
     */
    private static final ResourceLocation FUNCTIONAL_BLOCKS_TAB =
            ResourceLocation.withDefaultNamespace("functional_blocks");

    /**
     * All four registers share the elsatec_core namespace, so every id below lands there.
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
     * The crank press block is fetched inside the supplier, so the item is built only when the
     * items register runs.
     */
    public static final DeferredItem<BlockItem> CRANK_PRESS_ITEM = ITEMS.register("crank_press",
            () -> new BlockItem(CRANK_PRESS.get(), new Item.Properties()));

    /**
     * The null passed to build means no data-fixer type. The type is valid only for the crank
     * press block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrankPressBlockEntity>> CRANK_PRESS_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("crank_press", () -> BlockEntityType.Builder
                    .of(CrankPressBlockEntity::new, CRANK_PRESS.get())
                    .build(null));

    /**
     * IMenuTypeExtension.create lets the client-side constructor receive the extra data buffer
     * sent when the menu opens.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CrankPressMenu>> CRANK_PRESS_MENU =
            MENUS.register("crank_press",
                    () -> IMenuTypeExtension.create(CrankPressMenu::new));

    /**
     * Mentor huts: Daisy's own farm hut, and one MentorHomeHutBlock per profile with a hut, each
     * under its profile's hut block id.
     */
    public static final DeferredBlock<DaisyFieldHutBlock> DAISY_FIELD_HUT =
            BLOCKS.register(MentorTentProfiles.DAISY.hutBlockId(), DaisyFieldHutBlock::new);
    /**
     * Each home hut's registry id comes only from its profile's hutBlockId, not from the field
     * name.
     */
    public static final DeferredBlock<MentorHomeHutBlock> COGSWORTH_WORKSHOP_HUT = mentorHut(MentorTentProfiles.COGSWORTH);
    public static final DeferredBlock<MentorHomeHutBlock> FINN_TINKER_HUT = mentorHut(MentorTentProfiles.FINN);
    public static final DeferredBlock<MentorHomeHutBlock> BARNACLE_DOCK_HUT = mentorHut(MentorTentProfiles.BARNACLE);
    public static final DeferredBlock<MentorHomeHutBlock> THERON_FORGE_HUT = mentorHut(MentorTentProfiles.THERON);
    public static final DeferredBlock<MentorHomeHutBlock> HOLLYHOCK_GARDEN_KITCHEN_HUT = mentorHut(MentorTentProfiles.HOLLYHOCK);
    public static final DeferredBlock<MentorHomeHutBlock> NYX_ARCANE_STUDY_HUT = mentorHut(MentorTentProfiles.NYX);
    public static final DeferredBlock<MentorHomeHutBlock> AETHER_FIELD_LAB_HUT = mentorHut(MentorTentProfiles.ORYN);

    /**
     * Daisy's hut has a block entity type of its own, separate from the shared home hut type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DaisyFieldHutBlockEntity>> DAISY_FIELD_HUT_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("daisy_field_hut", () -> BlockEntityType.Builder
                    .of(DaisyFieldHutBlockEntity::new, DAISY_FIELD_HUT.get())
                    .build(null));
    /**
     * One type serves all seven home huts. A new home hut must be listed here as well as declared
     * above, since the type accepts only these blocks.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MentorHomeHutBlockEntity>> MENTOR_HOME_HUT_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("mentor_home_hut", () -> BlockEntityType.Builder
                    .of(MentorHomeHutBlockEntity::new, COGSWORTH_WORKSHOP_HUT.get(), FINN_TINKER_HUT.get(),
                            BARNACLE_DOCK_HUT.get(), THERON_FORGE_HUT.get(), HOLLYHOCK_GARDEN_KITCHEN_HUT.get(),
                            NYX_ARCANE_STUDY_HUT.get(), AETHER_FIELD_LAB_HUT.get())
                    .build(null));

    /**
     * Hut block items, and one tent kit per camp mentor as elsatec_core:<mentorId>_tent_kit.
     */
    public static final List<DeferredItem<BlockItem>> HUT_ITEMS = List.of(DAISY_FIELD_HUT, COGSWORTH_WORKSHOP_HUT,
            FINN_TINKER_HUT, BARNACLE_DOCK_HUT, THERON_FORGE_HUT, HOLLYHOCK_GARDEN_KITCHEN_HUT, NYX_ARCANE_STUDY_HUT,
            AETHER_FIELD_LAB_HUT).stream().map(hut -> ITEMS.register(hut.getId().getPath(),
                    () -> new BlockItem(hut.get(), new Item.Properties()))).toList();
    /**
     * Registers one kit per CAMP_MENTORS entry. Comparing by identity against DAISY picks the
     * Daisy-specific kit, and every other profile gets the generic kit bound to that profile.
     */
    public static final List<DeferredItem<MentorTentKitItem>> TENT_KITS = MentorTentProfiles.CAMP_MENTORS.stream()
            .map(profile -> ITEMS.register(profile.mentorId() + "_tent_kit", () -> profile == MentorTentProfiles.DAISY
                    ? new DaisyTentKitItem(new Item.Properties())
                    : new MentorTentKitItem(profile, new Item.Properties()))).toList();

    /**
     * Only static registration state; no instances.
     */
    private CreateEchoesContent() {
    }

    /**
     * The profile is captured in the supplier, so MentorHomeHutBlock.create runs at block
     * registration time.
     */
    private static DeferredBlock<MentorHomeHutBlock> mentorHut(MentorTentProfile profile) {
        return BLOCKS.register(profile.hutBlockId(), () -> MentorHomeHutBlock.create(profile));
    }

    /**
     * Attaches the registers to the mod bus so their entries are created, then adds the listeners,
     * which NeoForge dispatches by their event parameter type.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(CreateEchoesContent::addCreativeTabItems);
        modBus.addListener(DaisyMineColoniesCompat::onCommonSetup);
        modBus.addListener(MentorMineColoniesEvents::onCommonSetup);
    }

    /**
     * Called once for each creative tab being built. Only the crank press is added, so hut items
     * and tent kits appear in no tab through this method.
     */
    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        if (FUNCTIONAL_BLOCKS_TAB.equals(event.getTabKey().location())) {
            event.accept(CRANK_PRESS_ITEM.get());
        }
    }
}
