// Stand-in for Minecraft's FaceBakery: only what elsatec_core calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

public class FaceBakery {
    private static final int[][] RING = {{0, 1}, {0, 0}, {1, 0}, {1, 1}};
    private static final int[][] RING_REVERSED = {{1, 1}, {1, 0}, {0, 0}, {0, 1}};

    /**
     * Bakes the face of the box from..to (in pixels) that looks towards facing: its four corners
     * counterclockwise seen from outside, in block units, with the face's own uv (in 1/16ths)
     * and the facing as normal. Only unrotated parts are baked here.
     */
    public BakedQuad bakeQuad(Vector3f from, Vector3f to, BlockElementFace face, TextureAtlasSprite sprite, Direction facing,
            BlockModelRotation transform, BlockElementRotation partRotation, boolean shade) {
        if (partRotation != null) {
            throw new UnsupportedOperationException("Rotated model parts");
        }
        float[] min = {from.x() / 16f, from.y() / 16f, from.z() / 16f};
        float[] max = {to.x() / 16f, to.y() / 16f, to.z() / 16f};
        int plane = facing.getAxis().ordinal();
        int u = plane == 0 ? 2 : 0;
        int v = plane == 1 ? 2 : 1;
        boolean positive = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        int[][] ring = facing == Direction.WEST || facing == Direction.DOWN || facing == Direction.SOUTH ? RING : RING_REVERSED;
        int normal = facing.getStepX() * 127 & 0xff | (facing.getStepY() * 127 & 0xff) << 8 | (facing.getStepZ() * 127 & 0xff) << 16;
        float[] uvs = face.uv().uvs;
        int[] vertices = new int[32];
        for (int i = 0; i < 4; i++) {
            float[] position = new float[3];
            position[plane] = positive ? max[plane] : min[plane];
            position[u] = ring[i][0] == 0 ? min[u] : max[u];
            position[v] = ring[i][1] == 0 ? min[v] : max[v];
            int o = i * 8;
            for (int axis = 0; axis < 3; axis++) {
                vertices[o + axis] = Float.floatToRawIntBits(position[axis]);
            }
            vertices[o + 3] = -1;
            vertices[o + 4] = Float.floatToRawIntBits(uvs[ring[i][0] == 0 ? 0 : 2] / 16f);
            vertices[o + 5] = Float.floatToRawIntBits(uvs[ring[i][1] == 0 ? 3 : 1] / 16f);
            vertices[o + 7] = normal;
        }
        return new BakedQuad(vertices, face.tintIndex(), facing, sprite, shade, true);
    }
}
