// Stand-in for Minecraft's Level: only what elsatec_core calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Block states, block entities and entities kept in maps, and the game time.
 */
public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    private long dayTime;
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private final Holder<Biome> biome = Holder.direct(new Biome());
    private final int minBuildHeight = -64;
    private final int height = 384;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * Always the overworld key in this stub, whatever level it is; Minecraft returns the key the
     * level was created with.
     */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    /**
     * An empty registry set here; Minecraft's levels return the registries their server or client
     * has loaded.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    /**
     * The stand-in's levels have no chunks to unload: every position is loaded.
     */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        return hasChunkAt(pos);
    }

    /**
     * The stand-in level is one biome throughout.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void setBlockLight(BlockPos pos, int light) {
        blockLight.put(pos.immutable(), light);
    }

    /**
     * Block light as the host sets it; the sky lights a position that no block covers.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.BLOCK) {
            return blockLight.getOrDefault(pos, 0);
        }
        // Any non-air block above, even glass or leaves, gives 0 here; Minecraft's light engine
        // lets sky light through transparent blocks and spreads it sideways.
        for (int y = pos.getY() + 1; y < minBuildHeight + height; y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) {
                return 0;
            }
        }
        return 15;
    }

    public int getMinSection() {
        return minBuildHeight >> 4;
    }

    public int getMaxSection() {
        return (minBuildHeight + height - 1 >> 4) + 1;
    }

    public int getSectionIndexFromSectionY(int sectionY) {
        return sectionY - getMinSection();
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < minBuildHeight || pos.getY() >= minBuildHeight + height;
    }

    /**
     * Loads the chunk if it is not loaded yet.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    protected LevelChunk loadedChunk(int chunkX, int chunkZ) {
        return chunks.get(ChunkPos.asLong(chunkX, chunkZ));
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    /**
     * Inside the overworld's build height, -64 to 319, and 30 million blocks of the origin.
     */
    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= -64 && pos.getY() < 320 && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    /**
     * Every block other than air is a full cube: the cubes that overlap the box.
     */
    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB area) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(area.minX, area.minY, area.minZ),
                BlockPos.containing(area.maxX, area.maxY, area.maxZ))) {
            AABB cube = new AABB(pos);
            if (!getBlockState(pos).isAir() && cube.intersects(area)) {
                shapes.add(new VoxelShape(List.of(cube)));
            }
        }
        return shapes;
    }

    public boolean noCollision(Entity entity, AABB area) {
        return !getBlockCollisions(entity, area).iterator().hasNext();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * The flags are ignored here, so no neighbour updates, client sync or lighting follow;
     * Minecraft reads them to choose those steps.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.immutable(), state);
        }
        if (old.getBlock() != state.getBlock()) {
            old.onRemove(this, pos, state, false);
        }
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        return true;
    }

    /**
     * Tells the blocks beside pos that it changed; no stand-in block reacts.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Always places air and ignores isMoving; Minecraft places the block of the fluid there
     * instead, so water in the spot stays.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Walks the segment in 1/16-block steps; the first non-air block counts as hit.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = new Vec3(to.x - from.x, to.y - from.y, to.z - from.z);
        int steps = (int) Math.ceil(Math.sqrt(from.distanceToSqr(to)) * 16);
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : (double) i / steps;
            Vec3 at = from.add(delta.x * t, delta.y * t, delta.z * t);
            BlockPos pos = BlockPos.containing(at);
            if (!getBlockState(pos).isAir()) {
                return new BlockHitResult(at, Direction.getNearest(-delta.x, -delta.y, -delta.z), pos, false);
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(delta.x, delta.y, delta.z), BlockPos.containing(to));
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    protected List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /**
     * Posts EntityJoinLevelEvent on the game bus first; a cancelled join adds nothing.
     */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public Entity getEntity(UUID id) {
        return entities.get(id);
    }

    public Entity getEntity(int id) {
        return getAllEntities().stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    /**
     * An entity counts only when its position point lies in the box, not its bounding box as in
     * Minecraft, so a large entity at the edge can be missed.
     */
    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        return getAllEntities().stream()
                .filter(entity -> entity != except && area.contains(entity.position()) && filter.test(entity)).toList();
    }

    public List<Entity> getAllEntities() {
        entities.values().removeIf(Entity::isRemoved);
        return new ArrayList<>(entities.values());
    }
}
