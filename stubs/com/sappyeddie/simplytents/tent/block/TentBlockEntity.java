// Stand-in for Simply Tents's TentBlockEntity: only what elsatec_core calls.
package com.sappyeddie.simplytents.tent.block;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A tent's core: its colour, owner and custom name.
 */
public class TentBlockEntity extends BlockEntity {
    private static final BlockEntityType<TentBlockEntity> TYPE = BlockEntityType.Builder.of(TentBlockEntity::new).build(null);
    private int color;
    private UUID ownerUUID;
    private Component customName;

    public TentBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }
}
