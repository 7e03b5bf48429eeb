/*
 * Builds raw quad vertex data and checks that DegenerateQuadFilter flags only quads whose corners
 * cannot enclose any area, and never flags malformed data.
 */
package com.obtarel.createechoescore.perf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DegenerateQuadFilterTest {
    private static final float[] A = {0, 0, 0};
    private static final float[] B = {1, 0, 0};
    private static final float[] C = {1, 1, 0};

    /**
     * Vanilla's baked layout uses 8 ints per vertex, with x, y and z first as float bits; the
     * other five ints stay 0.
     */
    static int[] quad(float[]... corners) {
        int[] data = new int[32];
        for (int vertex = 0; vertex < 4; vertex++) {
            for (int axis = 0; axis < 3; axis++) {
                data[vertex * 8 + axis] = Float.floatToIntBits(corners[vertex][axis]);
            }
        }
        return data;
    }

    @Test
    void collapsedQuadsAreDroppedAndRealOnesKept() {
        assertTrue(DegenerateQuadFilter.isGuaranteedDegenerate(quad(A, A, A, A)));
        // Two distinct points can only make a line.
        assertTrue(DegenerateQuadFilter.isGuaranteedDegenerate(quad(A, A, B, B)));
        // -0 has different bits from 0 but the same value, and the quad still counts as collapsed,
        // so corners are compared as floats.
        assertTrue(DegenerateQuadFilter.isGuaranteedDegenerate(quad(new float[] {-0F, 0, 0}, B, A, B)));
        // Three distinct corners span a triangle, so the quad is kept.
        assertFalse(DegenerateQuadFilter.isGuaranteedDegenerate(quad(A, B, C, A)));
    }

    @Test
    void badInputIsNeverCalledDegenerate() {
        float[] nan = {Float.NaN, 0, 0};
        assertFalse(DegenerateQuadFilter.isGuaranteedDegenerate(null));
        // 28 ints is one vertex short of the 32 a quad needs.
        assertFalse(DegenerateQuadFilter.isGuaranteedDegenerate(new int[28]));
        // NaN and infinite coordinates are refused rather than judged.
        assertFalse(DegenerateQuadFilter.isGuaranteedDegenerate(quad(nan, nan, nan, nan)));
        assertFalse(DegenerateQuadFilter.isGuaranteedDegenerate(quad(A, A, A, new float[] {Float.POSITIVE_INFINITY, 0, 0})));
    }
}
