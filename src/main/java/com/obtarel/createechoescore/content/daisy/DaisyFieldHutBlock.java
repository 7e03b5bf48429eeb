/*
 * A MineColonies hut block that reports the hut name "daisy_field_hut" but the farmer building
 * entry, and creates its own block entity. Whether it is placed with the build tool or in the
 * ordinary way, it first runs the superclass placement logic and then queues a Daisy settlement at
 * its position. The queueing happens only on the server. The placer is passed along when it is a
 * server player and as null otherwise.
 */
package com.obtarel.createechoescore.content.daisy;

import com.ldtteam.structurize.api.RotationMirror;
import com.minecolonies.api.blocks.AbstractBlockHut;
import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DaisyFieldHutBlock extends AbstractBlockHut<DaisyFieldHutBlock> {

    public DaisyFieldHutBlock() {
        // Hardness 10 with infinite blast resistance means explosions cannot break the hut, and
        // noOcclusion keeps neighbouring block faces rendered.
        super(BlockBehaviour.Properties.of()
            .strength(10.0f, Float.POSITIVE_INFINITY)
            .noOcclusion());
    }

    @Override
    public String getHutName() {
        return "daisy_field_hut";
    }

    @Override
    public BuildingEntry getBuildingEntry() {
        // The colony treats this hut as a farmer building, so the building logic is the farmer's
        // rather than a separate Daisy type.
        return ModBuildings.farmer.get();
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new DaisyFieldHutBlockEntity(pos, state);
    }

    @Override
    public void onBlockPlacedByBuildTool(final Level world,
                                         final BlockPos pos,
                                         final BlockState state,
                                         final LivingEntity player,
                                         final ItemStack stack,
                                         final RotationMirror mirror,
                                         final String style,
                                         final String hutName) {
        super.onBlockPlacedByBuildTool(world, pos, state, player, stack, mirror, style, hutName);
        // On a client-side level the settlement is not queued.
        if (world instanceof ServerLevel serverLevel) {
            // A placer that is not a server player, including a null one, becomes null for the
            // settlement queue.
            final ServerPlayer serverPlayer = player instanceof ServerPlayer sp ? sp : null;
            DaisySettlementHandler.queueDaisySettlementAt(serverLevel, pos, serverPlayer);
        }
    }

    @Override
    public void setPlacedBy(final Level level,
                            final BlockPos pos,
                            final BlockState state,
                            @org.jetbrains.annotations.Nullable final LivingEntity placer,
                            final ItemStack stack) {
        // This ordinary placement path queues the settlement in the same way as the build-tool
        // path above.
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level instanceof ServerLevel serverLevel) {
            final ServerPlayer serverPlayer = placer instanceof ServerPlayer sp ? sp : null;
            DaisySettlementHandler.queueDaisySettlementAt(serverLevel, pos, serverPlayer);
        }
    }
}
