// Stand-in for Minecraft's ServerLevel: only what elsatec_core calls.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * A level made on its own is the overworld of a server of its own.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this::loadedChunk);

    public ServerLevel() {
        super(false);
        this.server = new MinecraftServer(this);
        this.dimension = Level.OVERWORLD;
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /**
     * One game tick: the time advances and every ticking block entity runs its block's ticker.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        // Only the time and block entities advance here; Minecraft's level tick also runs
        // entities, weather and chunks.
        gameTime++;
        for (BlockEntity blockEntity : blockEntities()) {
            if (!blockEntity.isRemoved() && blockEntity.getBlockState().getBlock() instanceof EntityBlock block) {
                tickOne(block, blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, T blockEntity) {
        // The ticker is looked up anew every tick, whereas Minecraft binds it once when the block
        // entity joins its chunk.
        BlockEntityTicker<T> ticker = block.getTicker(this, blockEntity.getBlockState(), (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
        }
    }
}
