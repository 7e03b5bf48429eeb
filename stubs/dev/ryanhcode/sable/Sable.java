// Stand-in for Sable's Sable: only what elsatec_core calls.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.mixinterface.plot.SubLevelContainerHolder;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.level.Level;

public final class Sable {
    public static final Helper HELPER = new Helper();

    private Sable() {
    }

    public static final class Helper {
        /**
         * The sub-level whose bounds cover the chunk, or null.
         */
        public SubLevel getContaining(Level level, int chunkX, int chunkZ) {
            SubLevelContainer container = level instanceof SubLevelContainerHolder holder ? holder.sable$getPlotContainer() : null;
            if (container != null) {
                for (SubLevel sub : container.getAllSubLevels()) {
                    BoundingBox3dc box = sub.boundingBox();
                    if (box.maxX() >= chunkX << 4 && box.minX() < (chunkX + 1) << 4 && box.maxZ() >= chunkZ << 4 && box.minZ() < (chunkZ + 1) << 4) {
                        return sub;
                    }
                }
            }
            return null;
        }
    }
}
