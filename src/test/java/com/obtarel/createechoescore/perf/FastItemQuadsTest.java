/*
 * Checks FastItemQuads.render, which writes item quads straight to a vertex consumer and returns
 * false when it leaves the render to the vanilla path. A Recorder keeps each vertex's position,
 * colour, light and normal z, so the tests can compare exact values after the pose, tint and light
 * are applied.
 */
package com.obtarel.createechoescore.perf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class FastItemQuadsTest {
    record Vertex(float x, float y, float z, int color, int light, float normalZ) {
    }

    static class Recorder implements VertexConsumer {
        final List<Vertex> vertices = new ArrayList<>();

        @Override
        public void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay, int packedLight,
                float normalX, float normalY, float normalZ) {
            vertices.add(new Vertex(x, y, z, color, packedLight, normalZ));
        }
    }

    /** Overrides the bulk hook, so it keeps vanilla's loop. */
    static class BulkRecorder extends Recorder {
        void putBulkData() {
        }
    }

    private static BakedQuad quad(int tintIndex) {
        int[] data = DegenerateQuadFilterTest.quad(new float[] {0, 0, 0}, new float[] {1, 0, 0},
                new float[] {1, 1, 0}, new float[] {0, 1, 0});
        for (int vertex = 0; vertex < 4; vertex++) {
            data[vertex * 8 + 3] = 0xFF0000C8; // alpha 255, red 200, green 0, blue 0 (baked ABGR)
        }
        data[6] = 0x000000F0; // the first vertex carries block light 0xF0
        // Direction SOUTH gives the quad a normal along +z, recorded as normalZ 1.
        return new BakedQuad(data, tintIndex, Direction.SOUTH, null, true);
    }

    @Test
    void tintAndLightAreAppliedPerVertex() {
        Item dye = new Item(new Item.Properties());
        ItemColors colors = new ItemColors();
        // Tint index 0 gets mid grey; any other index gets -1 from this colour function.
        colors.register((stack, tintIndex) -> tintIndex == 0 ? 0xFF808080 : -1, dye);
        PoseStack pose = new PoseStack();
        pose.translate(2, 0, 0);
        Recorder out = new Recorder();

        // The passed light 0x00F00040 carries block light 0x40 and sky light 0xF0.
        assertTrue(FastItemQuads.render(colors, pose, out, List.of(quad(0), quad(-1)), new ItemStack(dye), 0x00F00040, 0));
        assertEquals(8, out.vertices.size());
        // Red 200 tinted by 0x80 gives 200 * 128 / 255, about 100, or 0x64. Block light takes the
        // larger of the baked 0xF0 and the passed 0x40, so only this first vertex reads
        // 0x00F000F0, and the pose moves x from 0 to 2.
        assertEquals(new Vertex(2, 0, 0, 0xFF640000, 0x00F000F0, 1), out.vertices.get(0));
        // The second vertex has no baked light, so the passed light stays as given.
        assertEquals(new Vertex(3, 0, 0, 0xFF640000, 0x00F00040, 1), out.vertices.get(1));
        // The untinted quad keeps its baked colour.
        assertEquals(new Vertex(3, 1, 0, 0xFFC80000, 0x00F00040, 1), out.vertices.get(6));
    }

    @Test
    void consumersWithTheirOwnHooksAndFusionTintedModelsKeepTheVanillaRoute() {
        ItemStack stack = new ItemStack(new Item(new Item.Properties()));
        BulkRecorder bulk = new BulkRecorder();
        assertFalse(FastItemQuads.render(new ItemColors(), new PoseStack(), bulk, List.of(quad(-1)), stack, 0, 0));
        Recorder plain = new Recorder();
        // One quad with tint index 0x9930 sends the whole list back to vanilla, and nothing is
        // written before that.
        assertFalse(FastItemQuads.render(new ItemColors(), new PoseStack(), plain, List.of(quad(-1), quad(0x9930)), stack, 0, 0));
        assertTrue(bulk.vertices.isEmpty() && plain.vertices.isEmpty());
        // An empty list is handled on the fast path and reports true.
        assertTrue(FastItemQuads.render(new ItemColors(), new PoseStack(), plain, List.of(), stack, 0, 0));
    }
}
