/*
 * Declares seventeen fixed mentor profiles as static constants and groups them into four immutable
 * lists. Five camp mentors are built directly with every constructor argument filled, including a
 * simplytents:zip_tent location, a sleeping-bag block, and camped and settled flag names. The
 * other twelve go through buildingOnly, which fills those slots with placeholders and derives the
 * preset path and arrival flag from the key. Building types and beds are held as suppliers, so
 * ModBuildings and the block registry are read only when a consumer calls get(), not while this
 * class initialises. The lists name the constants declared above them, so the textual order of
 * static fields matters.
 */
package com.obtarel.createechoescore.content.mentor;

import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class MentorTentProfiles {
    /**
     * Camp mentors follow one pattern, shown here for key cogsworth: preset
     * elsatec_core:npc_presets/cogsworth.snbt, a black valhelsia_structures sleeping bag, and
     * flags mentor_cogsworth_camped and mentor_cogsworth_settled.
     */
    public static final MentorTentProfile COGSWORTH = new MentorTentProfile(
            "cogsworth",
            "Prof. Cogsworth",
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "npc_presets/cogsworth.snbt"),
            ResourceLocation.fromNamespaceAndPath("easy_npc", "humanoid"),
            ResourceLocation.fromNamespaceAndPath("simplytents", "zip_tent"),
            0x171719,
            "Cogsworth's Field Tent",
            "cogsworth_workshop_hut",
            () -> ModBuildings.mechanic.get(),
            sleepingBag("black"),
            "mentor_cogsworth_camped",
            "mentor_cogsworth_settled"
    );

    /**
     * Same pattern with the builder building type and a yellow sleeping bag.
     */
    public static final MentorTentProfile FINN = new MentorTentProfile(
            "finn",
            "Finn",
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "npc_presets/finn.snbt"),
            ResourceLocation.fromNamespaceAndPath("easy_npc", "humanoid"),
            ResourceLocation.fromNamespaceAndPath("simplytents", "zip_tent"),
            0xF2C94C,
            "Finn's Field Tent",
            "finn_tinker_hut",
            () -> ModBuildings.builder.get(),
            sleepingBag("yellow"),
            "mentor_finn_camped",
            "mentor_finn_settled"
    );

    /**
     * The only camp mentor given the easy_npc:humanoid_slim model; the other four use humanoid.
     */
    public static final MentorTentProfile DAISY = new MentorTentProfile(
            "daisy",
            "Daisy Bramble",
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "npc_presets/daisy.snbt"),
            ResourceLocation.fromNamespaceAndPath("easy_npc", "humanoid_slim"),
            ResourceLocation.fromNamespaceAndPath("simplytents", "zip_tent"),
            0x80C71F,
            "Daisy's Field Tent",
            "daisy_field_hut",
            () -> ModBuildings.farmer.get(),
            sleepingBag("lime"),
            "mentor_daisy_camped",
            "mentor_daisy_settled"
    );

    public static final MentorTentProfile BARNACLE = new MentorTentProfile(
            "barnacle",
            "Old Barnacle",
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "npc_presets/barnacle.snbt"),
            ResourceLocation.fromNamespaceAndPath("easy_npc", "humanoid"),
            ResourceLocation.fromNamespaceAndPath("simplytents", "zip_tent"),
            0x2E6FD8,
            "Barnacle's Shore Tent",
            "barnacle_dock_hut",
            () -> ModBuildings.fisherman.get(),
            sleepingBag("blue"),
            "mentor_barnacle_camped",
            "mentor_barnacle_settled"
    );

    public static final MentorTentProfile THERON = new MentorTentProfile(
            "theron",
            "Master Theron",
            ResourceLocation.fromNamespaceAndPath("elsatec_core", "npc_presets/theron.snbt"),
            ResourceLocation.fromNamespaceAndPath("easy_npc", "humanoid"),
            ResourceLocation.fromNamespaceAndPath("simplytents", "zip_tent"),
            0xB12A24,
            "Theron's Field Tent",
            "theron_forge_hut",
            () -> ModBuildings.blacksmith.get(),
            sleepingBag("red"),
            "mentor_theron_camped",
            "mentor_theron_settled"
    );

    /**
     * Uses the five-argument buildingOnly overload, so its hut block string is empty; every
     * building-only mentor here does the same except HOLLYHOCK, NYX and ORYN.
     */
    public static final MentorTentProfile STERLING = buildingOnly(
            "sterling",
            "Lord Sterling",
            "humanoid",
            () -> ModBuildings.townHall.get(),
            () -> Blocks.LIGHT_GRAY_BED
    );
    /**
     * Passes a hut block string through the six-argument overload, as NYX and ORYN also do.
     */
    public static final MentorTentProfile HOLLYHOCK = buildingOnly(
            "hollyhock",
            "Lady Hollyhock",
            "humanoid_slim",
            "hollyhock_garden_kitchen_hut",
            () -> ModBuildings.composter.get(),
            () -> Blocks.GREEN_BED
    );
    public static final MentorTentProfile GUSTAVE = buildingOnly(
            "gustave",
            "Chef Gustave",
            "humanoid",
            () -> ModBuildings.kitchen.get(),
            () -> Blocks.WHITE_BED
    );
    public static final MentorTentProfile LEVAIN = buildingOnly(
            "levain",
            "Master Levain",
            "humanoid",
            () -> ModBuildings.bakery.get(),
            () -> Blocks.ORANGE_BED
    );
    public static final MentorTentProfile EBENE = buildingOnly(
            "ebene",
            "Master Ebene",
            "humanoid",
            () -> ModBuildings.sawmill.get(),
            () -> Blocks.BROWN_BED
    );
    public static final MentorTentProfile BINARY = buildingOnly(
            "binary",
            "Binary",
            "humanoid",
            () -> ModBuildings.library.get(),
            () -> Blocks.CYAN_BED
    );
    public static final MentorTentProfile NYX = buildingOnly(
            "nyx",
            "Archmage Nyx",
            "humanoid_slim",
            "nyx_arcane_study_hut",
            () -> ModBuildings.mysticalSite.get(),
            () -> Blocks.PURPLE_BED
    );
    public static final MentorTentProfile ORYN = buildingOnly(
            "oryn",
            "Dr. Oryn",
            "humanoid",
            "oryn_field_lab_hut",
            () -> ModBuildings.university.get(),
            () -> Blocks.MAGENTA_BED
    );
    /**
     * Shares ModBuildings.mechanic with COGSWORTH, so the building type alone does not pick out a
     * single mentor.
     */
    public static final MentorTentProfile ROSALIND = buildingOnly(
            "rosalind",
            "Rosalind Gearwright",
            "humanoid_slim",
            () -> ModBuildings.mechanic.get(),
            () -> Blocks.BLUE_BED
    );
    public static final MentorTentProfile CEPAGES = buildingOnly(
            "cepages",
            "Madame Cepages",
            "humanoid_slim",
            () -> ModBuildings.plantation.get(),
            () -> Blocks.PINK_BED
    );
    public static final MentorTentProfile IRONSIDES = buildingOnly(
            "ironsides",
            "Mrs. Ironsides",
            "humanoid_slim",
            () -> ModBuildings.tavern.get(),
            () -> Blocks.GRAY_BED
    );
    public static final MentorTentProfile VEX = buildingOnly(
            "vex",
            "Captain Vex",
            "humanoid_slim",
            () -> ModBuildings.guardTower.get(),
            () -> Blocks.RED_BED
    );

    /**
     * Holds exactly the five profiles built with full tent data, in declaration order. List.of
     * rejects null elements, so moving these lists above the constants they name would make class
     * initialisation fail.
     */
    public static final List<MentorTentProfile> CAMP_MENTORS = List.of(
            COGSWORTH,
            FINN,
            DAISY,
            BARNACLE,
            THERON
    );

    /**
     * The twelve profiles made by buildingOnly, in declaration order.
     */
    public static final List<MentorTentProfile> BUILDING_ONLY_MENTORS = List.of(
            STERLING,
            HOLLYHOCK,
            GUSTAVE,
            LEVAIN,
            EBENE,
            BINARY,
            NYX,
            ORYN,
            ROSALIND,
            CEPAGES,
            IRONSIDES,
            VEX
    );

    /**
     * Twelve profiles: every mentor except COGSWORTH, FINN, HOLLYHOCK, NYX and ORYN, so it mixes
     * camp and building-only entries.
     */
    public static final List<MentorTentProfile> MINECOLONIES_HOME_MENTORS = List.of(
            DAISY,
            BARNACLE,
            THERON,
            STERLING,
            GUSTAVE,
            LEVAIN,
            EBENE,
            BINARY,
            ROSALIND,
            CEPAGES,
            IRONSIDES,
            VEX
    );

    /**
     * All seventeen profiles, the camp list followed by the building-only list in the same orders,
     * with no duplicates.
     */
    public static final List<MentorTentProfile> ALL_MENTORS = List.of(
            COGSWORTH,
            FINN,
            DAISY,
            BARNACLE,
            THERON,
            STERLING,
            HOLLYHOCK,
            GUSTAVE,
            LEVAIN,
            EBENE,
            BINARY,
            NYX,
            ORYN,
            ROSALIND,
            CEPAGES,
            IRONSIDES,
            VEX
    );

    /**
     * Private so this holder of constants is never instantiated.
     */
    private MentorTentProfiles() {
    }

    /**
     * The registry id is built once when the profile is created, while the block is looked up
     * again on every get(). BuiltInRegistries.BLOCK is a defaulted registry, so an unregistered id
     * yields air rather than null.
     */
    private static java.util.function.Supplier<Block> sleepingBag(String color) {
        // For example "lime" gives valhelsia_structures:lime_sleeping_bag; a colour with
        // characters invalid in a path would throw during class initialisation.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("valhelsia_structures", color + "_sleeping_bag");
        return () -> BuiltInRegistries.BLOCK.get(id);
    }

    /**
     * Shorthand for mentors without a hut block: delegates with an empty string in that slot.
     */
    private static MentorTentProfile buildingOnly(String key,
                                                  String displayName,
                                                  String model,
                                                  java.util.function.Supplier<BuildingEntry> buildingType,
                                                  java.util.function.Supplier<Block> bedBlock) {
        return buildingOnly(key, displayName, model, "", buildingType, bedBlock);
    }

    /**
     * Fills the slots camp mentors use for tent data with placeholders: minecraft:air instead of
     * the zip tent, colour 0, an empty string where camp mentors pass a name such as "Cogsworth's
     * Field Tent", and an empty camped flag. Only the key, display name, model, hut block,
     * building type and bed differ between callers.
     */
    private static MentorTentProfile buildingOnly(String key,
                                                  String displayName,
                                                  String model,
                                                  String hutBlock,
                                                  java.util.function.Supplier<BuildingEntry> buildingType,
                                                  java.util.function.Supplier<Block> bedBlock) {
        // The key goes into ResourceLocation paths, so characters invalid there throw while this
        // class initialises. For example, "vex" gives elsatec_core:npc_presets/vex.snbt and
        // flag mentor_vex_arrived, where camp mentors use a _settled flag.
        return new MentorTentProfile(
                key,
                displayName,
                ResourceLocation.fromNamespaceAndPath("elsatec_core", "npc_presets/" + key + ".snbt"),
                ResourceLocation.fromNamespaceAndPath("easy_npc", model),
                ResourceLocation.fromNamespaceAndPath("minecraft", "air"),
                0,
                "",
                hutBlock,
                buildingType,
                bedBlock,
                "",
                "mentor_" + key + "_arrived"
        );
    }
}
