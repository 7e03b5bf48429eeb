package com.obtarel.echoesoptim.u4;

import dev.ryanhcode.sable.Sable;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/** Camera-distance check used by the Lootr client ticker. */
public final class LootrParticleRange {
    /**
     * Compared as a square to avoid a square root: 34 * 34 = 1156.
     */
    private static final double RANGE_SQ = 34.0D * 34.0D;
    /**
     * Evaluated once, when the class loads. If ModList is not available yet, Sable counts as
     * absent.
     */
    private static final boolean SABLE = ModList.get() != null && ModList.get().isLoaded("sable");

    private LootrParticleRange() {}

    /** Main-camera position. */
    public static Vec3 camera() {
        return Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
    }

    /** Within 34 blocks of {@code cam} (measured to the top center of the block at ({@code x},{@code y},{@code z})), or, with Sable loaded, either the block's or the camera's chunk lies in a Sable sub-level. */
    public static boolean near(Level level, Vec3 cam, int x, int y, int z) {
        double dx = x + 0.5D - cam.x;
        // The target point is the top center of the block. For block (10, 64, -3) it is (10.5,
        // 65.0, -2.5).
        double dy = y + 1.0D - cam.y;
        double dz = z + 0.5D - cam.z;
        if (dx * dx + dy * dy + dz * dz <= RANGE_SQ) return true;
        if (!SABLE) return false;
        // Shifting by 4 gives chunk coordinates. Flooring first keeps negative cameras correct: x
        // = -0.5 floors to -1, giving chunk -1, where truncation would give chunk 0.
        return SableProbe.inSubLevel(level, x >> 4, z >> 4, Mth.floor(cam.x) >> 4, Mth.floor(cam.z) >> 4);
    }

    /** Keeps the {@link Sable} reference in its own class; {@link #near} only reaches it when {@link #SABLE} is set. */
    private static final class SableProbe {
        static boolean inSubLevel(Level level, int chunkX, int chunkZ, int camChunkX, int camChunkZ) {
            return Sable.HELPER.getContaining(level, chunkX, chunkZ) != null
                    || Sable.HELPER.getContaining(level, camChunkX, camChunkZ) != null;
        }
    }
}
