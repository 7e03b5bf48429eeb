// Stand-in for Lootr's LootrDecoratedPotBlock: only what elsatec_core calls.
package noobanidus.mods.lootr.common.block;

import net.minecraft.world.level.block.Block;

public class LootrDecoratedPotBlock extends Block {
    public LootrDecoratedPotBlock(Block.Properties properties) {
        super(properties);
    }
}
