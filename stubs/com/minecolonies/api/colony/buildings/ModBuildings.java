// Stand-in for MineColonies's ModBuildings: only what elsatec_core calls.
package com.minecolonies.api.colony.buildings;

import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/**
 * The building types the mod names: minecolonies:<name>, built by the hut block minecolonies:blockhut<name>.
 */
public final class ModBuildings {
    public static final Supplier<BuildingEntry> mechanic = entry("mechanic");
    public static final Supplier<BuildingEntry> builder = entry("builder");
    public static final Supplier<BuildingEntry> farmer = entry("farmer");
    public static final Supplier<BuildingEntry> fisherman = entry("fisherman");
    public static final Supplier<BuildingEntry> blacksmith = entry("blacksmith");
    public static final Supplier<BuildingEntry> townHall = entry("townhall");
    public static final Supplier<BuildingEntry> composter = entry("composter");
    public static final Supplier<BuildingEntry> kitchen = entry("kitchen");
    public static final Supplier<BuildingEntry> bakery = entry("bakery");
    public static final Supplier<BuildingEntry> sawmill = entry("sawmill");
    public static final Supplier<BuildingEntry> library = entry("library");
    public static final Supplier<BuildingEntry> mysticalSite = entry("mysticalsite");
    public static final Supplier<BuildingEntry> university = entry("university");
    public static final Supplier<BuildingEntry> plantation = entry("plantation");
    public static final Supplier<BuildingEntry> tavern = entry("tavern");
    public static final Supplier<BuildingEntry> guardTower = entry("guardtower");

    private ModBuildings() {
    }

    /**
     * Each supplier here returns one fixed entry made at class load and registered nowhere,
     * whereas MineColonies' own fields are holders resolved from its building registry.
     */
    private static Supplier<BuildingEntry> entry(String name) {
        BuildingEntry entry = new BuildingEntry(ResourceLocation.fromNamespaceAndPath("minecolonies", name),
                ResourceLocation.fromNamespaceAndPath("minecolonies", "blockhut" + name));
        return () -> entry;
    }
}
