// Stand-in for Hollowmarch's TravelerObeliskBlock: only what elsatec_core calls.
package com.overyourhead.hollowmarch.common.block.obelisk;

import net.minecraft.world.level.block.Block;

public class TravelerObeliskBlock extends Block {
    public TravelerObeliskBlock(Block.Properties properties) {
        super(properties);
    }

    public static final class TravelerObeliskLogic {
    }
}
