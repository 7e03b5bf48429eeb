// Stand-in for Minecraft's ServerLevel: only what elsatec_core calls.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache(this::loadedChunk);

    public ServerLevel() {
        super(false);
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /**
     * One game tick: the time advances and every ticking block entity runs its block's ticker.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (BlockEntity blockEntity : blockEntities()) {
            if (!blockEntity.isRemoved() && blockEntity.getBlockState().getBlock() instanceof EntityBlock block) {
                tickOne(block, blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, T blockEntity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, blockEntity.getBlockState(), (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
        }
    }
}
