// Stand-in for Subtle Effects' GeyserType: only what elsatec_core calls.
package einstein.subtle_effects.ticking.tickers.geyser;

import java.util.ArrayList;
import java.util.List;

import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;

import net.minecraft.world.level.block.Block;

public enum GeyserType {
    FLAME;

    /**
     * The blocks this geyser can start from, as configured.
     */
    public final ValidatedField<List<Block>> spawnableBlocks = new ValidatedField<>(new ArrayList<>());
}
