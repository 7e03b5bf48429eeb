// Stand-in for Foundation's MimicModels: only what elsatec_core calls.
package net.satisfy.foundation.client.mimic;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

/**
 * The blocks whose models mimic another block; Foundation's content registers them.
 */
public final class MimicModels {
    private static final Set<Block> MIMICS = ConcurrentHashMap.newKeySet();

    private MimicModels() {
    }

    public static void register(Block block) {
        MIMICS.add(block);
    }

    public static boolean isMimicModel(Block block) {
        return MIMICS.contains(block);
    }
}
