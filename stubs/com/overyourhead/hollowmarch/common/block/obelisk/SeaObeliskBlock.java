// Stand-in for Hollowmarch's SeaObeliskBlock: only what elsatec_core calls.
package com.overyourhead.hollowmarch.common.block.obelisk;

import net.minecraft.world.level.block.Block;

public class SeaObeliskBlock extends Block {
    public SeaObeliskBlock(Block.Properties properties) {
        super(properties);
    }

    public static final class SeaObeliskLogic {
    }
}
