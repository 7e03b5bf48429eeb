// Stand-in for Lootr's LootrBrushableBlock: only what elsatec_core calls.
package noobanidus.mods.lootr.common.block;

import net.minecraft.world.level.block.Block;

public class LootrBrushableBlock extends Block {
    public LootrBrushableBlock(Block.Properties properties) {
        super(properties);
    }
}
