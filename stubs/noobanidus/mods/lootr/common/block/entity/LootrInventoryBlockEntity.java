// Stand-in for Lootr's LootrInventoryBlockEntity: only what elsatec_core calls.
package noobanidus.mods.lootr.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import noobanidus.mods.lootr.common.api.data.ILootrInfoProvider;

/**
 * Extends plain BlockEntity here, whereas in Lootr this class extends LootrChestBlockEntity.
 */
public class LootrInventoryBlockEntity extends BlockEntity implements ILootrInfoProvider {
    public LootrInventoryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
