// Stand-in for Continuity's QuadCollection: only what elsatec_core calls.
package me.pepperbell.continuity.client.render;

import net.minecraft.core.Direction;

public final class QuadCollection {
    private QuadCollection() {
    }

    /**
     * One bucket per face, then one for quads on no face.
     */
    public static int bucketIndex(Direction face) {
        return face == null ? Direction.values().length : face.ordinal();
    }
}
