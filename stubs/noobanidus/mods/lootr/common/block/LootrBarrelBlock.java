// Stand-in for Lootr's LootrBarrelBlock: only what elsatec_core calls.
package noobanidus.mods.lootr.common.block;

import net.minecraft.world.level.block.Block;

public class LootrBarrelBlock extends Block {
    public LootrBarrelBlock(Block.Properties properties) {
        super(properties);
    }
}
