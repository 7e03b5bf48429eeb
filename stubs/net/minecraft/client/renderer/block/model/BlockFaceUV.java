// Stand-in for Minecraft's BlockFaceUV: only what elsatec_core calls.
package net.minecraft.client.renderer.block.model;

/**
 * u0, v0, u1, v1 in pixels of the texture, and the texture's rotation in degrees.
 */
public class BlockFaceUV {
    public final float[] uvs;
    public final int rotation;

    public BlockFaceUV(float[] uvs, int rotation) {
        this.uvs = uvs;
        this.rotation = rotation;
    }
}
