package com.obtarel.createechoescore.perf;

/** Identifies only geometrically impossible quads; it never modifies the vertex data. */
public final class DegenerateQuadFilter {
    private static final int VERTEX_COUNT = 4;
    private static final int VERTEX_STRIDE = 8; // DefaultVertexFormat.BLOCK, in integers.

    private DegenerateQuadFilter() {}

    /**
     * Returns true iff the four corner positions collapse onto at most two distinct points.
     * NaN/Infinity or more than two distinct positions keep the quad.
     */
    public static boolean isGuaranteedDegenerate(int[] vertexData) {
        // Null or any other array length counts as not degenerate, so quads in unknown formats are
        // always kept.
        if (vertexData == null || vertexData.length != VERTEX_COUNT * VERTEX_STRIDE) return false;
        for (int vertex = 0; vertex < VERTEX_COUNT; vertex++) {
            int base = vertex * VERTEX_STRIDE;
            // Ints 0..2 of each vertex are x, y, z stored as float bits.
            if (!Float.isFinite(Float.intBitsToFloat(vertexData[base]))
                    || !Float.isFinite(Float.intBitsToFloat(vertexData[base + 1]))
                    || !Float.isFinite(Float.intBitsToFloat(vertexData[base + 2]))) {
                return false;
            }
        }

        // first holds the offset of the one position that differs from vertex 0. Corners A,A,B,B
        // give true; A,B,C,A give false.
        int first = -1;
        for (int vertex = 1; vertex < VERTEX_COUNT; vertex++) {
            int base = vertex * VERTEX_STRIDE;
            if (samePosition(vertexData, 0, base)) continue;
            if (first == -1) {
                first = base;
            } else if (!samePosition(vertexData, first, base)) {
                return false;
            }
        }
        return true;
    }

    private static boolean samePosition(int[] data, int a, int b) {
        // Float == treats -0.0 and 0.0 as equal.
        return Float.intBitsToFloat(data[a]) == Float.intBitsToFloat(data[b])
            && Float.intBitsToFloat(data[a + 1]) == Float.intBitsToFloat(data[b + 1])
            && Float.intBitsToFloat(data[a + 2]) == Float.intBitsToFloat(data[b + 2]);
    }
}
