// Stand-in for Minecraft's Containers: only what elsatec_core calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (!container.getItem(slot).isEmpty()) {
                // Spawns one entity per slot at the block centre, unlike Minecraft, which splits
                // stacks into randomly scattered pieces.
                level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        container.removeItemNoUpdate(slot)));
            }
        }
    }
}
