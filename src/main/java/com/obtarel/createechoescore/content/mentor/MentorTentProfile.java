/*
 * Immutable settings for one mentor: ids, the tent item with its colour and name, two stage names,
 * and a bed block and building entry given as suppliers, resolved when needed.
 */
package com.obtarel.createechoescore.content.mentor;

import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public record MentorTentProfile(
    String mentorId,
    String displayName,
    ResourceLocation preset,
    ResourceLocation entityType,
    ResourceLocation tentItem,
    int tentColor,
    String tentName,
    String hutBlockId,
    Supplier<BuildingEntry> buildingEntry,
    Supplier<Block> bedBlock,
    String campStage,
    String settledStage
) {
}
