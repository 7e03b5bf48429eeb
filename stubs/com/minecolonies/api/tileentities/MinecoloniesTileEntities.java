// Stand-in for MineColonies's MinecoloniesTileEntities: only what elsatec_core calls.
package com.minecolonies.api.tileentities;

import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The shared colonybuilding block entity type, registered when MineColonies loads; its huts come
 * from MineColonies' own blocks, none of which the stand-in has.
 */
public final class MinecoloniesTileEntities {
    public static final Supplier<BlockEntityType<TileEntityColonyBuilding>> BUILDING = building();

    private MinecoloniesTileEntities() {
    }

    private static Supplier<BlockEntityType<TileEntityColonyBuilding>> building() {
        BlockEntityType<TileEntityColonyBuilding> type = BlockEntityType.Builder
                .<TileEntityColonyBuilding>of((pos, state) -> new TileEntityColonyBuilding(BUILDING.get(), pos, state))
                .build(null);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("minecolonies", "colonybuilding"), type);
        return () -> type;
    }
}
