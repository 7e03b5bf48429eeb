// Stand-in for Minecraft's LevelChunkSection: only what elsatec_core calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final PalettedContainer<BlockState> states;
    private final boolean onlyAir;

    public LevelChunkSection(PalettedContainer<BlockState> states, boolean onlyAir) {
        this.states = states;
        this.onlyAir = onlyAir;
    }

    /**
     * Fixed when built; the game's recounts as blocks change.
     */
    public boolean hasOnlyAir() {
        return onlyAir;
    }

    public PalettedContainer<BlockState> getStates() {
        return states;
    }
}
