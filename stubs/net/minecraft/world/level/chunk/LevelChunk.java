// Stand-in for Minecraft's LevelChunk: only what elsatec_core calls.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * A loaded 16-wide column of its level: its sections are read from the level's blocks.
 */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public FluidState getFluidState(BlockPos pos) {
        return level.getBlockState(pos).getFluidState();
    }

    /**
     * Builds new sections from the level's current blocks on each call, so later block changes
     * never reach a returned array, unlike the game's stored sections.
     */
    public LevelChunkSection[] getSections() {
        LevelChunkSection[] sections = new LevelChunkSection[level.getMaxSection() - level.getMinSection()];
        for (int i = 0; i < sections.length; i++) {
            Set<BlockState> palette = new LinkedHashSet<>();
            int y0 = (level.getMinSection() + i) << 4;
            for (int y = y0; y < y0 + 16; y++) {
                for (int z = pos.z << 4; z < (pos.z << 4) + 16; z++) {
                    for (int x = pos.x << 4; x < (pos.x << 4) + 16; x++) {
                        palette.add(level.getBlockState(new BlockPos(x, y, z)));
                    }
                }
            }
            sections[i] = new LevelChunkSection(new PalettedContainer<>(new ArrayList<>(palette)), palette.stream().allMatch(BlockState::isAir));
        }
        return sections;
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }
}
