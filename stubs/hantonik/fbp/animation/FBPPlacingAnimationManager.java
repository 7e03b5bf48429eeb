// Stand-in for Fancy Block Particles's FBPPlacingAnimationManager: only what elsatec_core calls.
package hantonik.fbp.animation;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * The positions whose placed block is still hidden behind its placing animation.
 */
public final class FBPPlacingAnimationManager {
    private static final Set<BlockPos> HIDDEN = ConcurrentHashMap.newKeySet();

    private FBPPlacingAnimationManager() {
    }

    public static void addAnimation(BlockPos pos) {
        HIDDEN.add(pos.immutable());
    }

    public static boolean isHidden(BlockPos pos) {
        return HIDDEN.contains(pos);
    }
}
