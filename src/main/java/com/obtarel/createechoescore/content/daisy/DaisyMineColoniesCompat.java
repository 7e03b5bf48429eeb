/*
 * During common setup, reflection adds the mod's eight hut blocks to the valid-block set of the
 * MineColonies shared building block entity type, so that this type accepts those blocks.
 */
package com.obtarel.createechoescore.content.daisy;

import com.obtarel.createechoescore.CreateEchoesCore;
import com.obtarel.createechoescore.registry.CreateEchoesContent;
import com.minecolonies.api.tileentities.MinecoloniesTileEntities;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Allows Create Echoes Core hut blocks inside MineColonies' shared
 * colonybuilding block entity.
 */
public final class DaisyMineColoniesCompat {

    private DaisyMineColoniesCompat() {
    }

    public static void onCommonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the reflective change to the main thread after the parallel setup
        // phase.
        event.enqueueWork(DaisyMineColoniesCompat::allowDaisyHutOnMineColoniesBuildingType);
    }

    @SuppressWarnings("unchecked")
    private static void allowDaisyHutOnMineColoniesBuildingType() {
        try {
            final BlockEntityType<?> buildingType = MinecoloniesTileEntities.BUILDING.get();
            // If the validBlocks field cannot be found or opened, the reflective exception is
            // caught below and only logged.
            final Field validBlocksField = BlockEntityType.class.getDeclaredField("validBlocks");
            validBlocksField.setAccessible(true);

            final Set<Block> existing = (Set<Block>) validBlocksField.get(buildingType);
            final Set<Block> required = Set.of(
                CreateEchoesContent.DAISY_FIELD_HUT.get(),
                CreateEchoesContent.COGSWORTH_WORKSHOP_HUT.get(),
                CreateEchoesContent.FINN_TINKER_HUT.get(),
                CreateEchoesContent.BARNACLE_DOCK_HUT.get(),
                CreateEchoesContent.THERON_FORGE_HUT.get(),
                CreateEchoesContent.HOLLYHOCK_GARDEN_KITCHEN_HUT.get(),
                CreateEchoesContent.NYX_ARCANE_STUDY_HUT.get(),
                CreateEchoesContent.AETHER_FIELD_LAB_HUT.get()
            );
            // When all eight blocks are already present, nothing is written, so running this again
            // changes nothing.
            if (existing.containsAll(required)) {
                return;
            }

            // The blocks are copied into a new HashSet and the whole field is replaced, so the set
            // previously stored in the field is never modified.
            final Set<Block> extended = new HashSet<>(existing);
            extended.addAll(required);
            validBlocksField.set(buildingType, extended);
            CreateEchoesCore.LOGGER.info("Allowed {} mentor hut blocks on MineColonies colonybuilding block entity", required.size());
        } catch (ReflectiveOperationException | RuntimeException e) {
            CreateEchoesCore.LOGGER.warn("Unable to extend MineColonies colonybuilding block entity for mentor huts", e);
        }
    }
}
