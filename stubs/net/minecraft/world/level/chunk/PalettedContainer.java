// Stand-in for Minecraft's PalettedContainer: only what elsatec_core calls.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.function.Predicate;

/**
 * The distinct values stored in a section.
 */
public class PalettedContainer<T> {
    private final List<T> palette;

    public PalettedContainer(List<T> palette) {
        this.palette = palette;
    }

    public boolean maybeHas(Predicate<T> predicate) {
        return palette.stream().anyMatch(predicate);
    }
}
