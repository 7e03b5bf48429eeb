// Stand-in for MineColonies's BuildingEntry: only what elsatec_core calls.
package com.minecolonies.api.colony.buildings.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * A building type: its registry name and its hut block, looked up when asked; null while that
 * block is not registered.
 */
public class BuildingEntry {
    private final ResourceLocation registryName;
    private final ResourceLocation buildingBlock;

    public BuildingEntry(ResourceLocation registryName, ResourceLocation buildingBlock) {
        this.registryName = registryName;
        this.buildingBlock = buildingBlock;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public String getTranslationKey() {
        return "com." + registryName.getNamespace() + ".building." + registryName.getPath();
    }

    public Block getBuildingBlock() {
        return BuiltInRegistries.BLOCK.containsKey(buildingBlock) ? BuiltInRegistries.BLOCK.get(buildingBlock) : null;
    }
}
