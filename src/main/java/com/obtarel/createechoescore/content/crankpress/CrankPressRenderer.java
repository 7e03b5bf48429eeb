/*
 * Draws the moving parts of an active crank press as shrunken iron-block models: a flat head and a
 * thin rod that bob down and back up once every 80 game ticks. render works out the head height
 * from the game time plus partialTick, then fits the rod between the head's upper face and the top
 * of the block. renderScaledBlock places each part inside its own pose push and pop.
 */
package com.obtarel.createechoescore.content.crankpress;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class CrankPressRenderer implements BlockEntityRenderer<CrankPressBlockEntity> {
    private static final float HEAD_SIZE = 8.0f / 16.0f;
    private static final float HEAD_HEIGHT = 3.0f / 16.0f;
    private static final float ROD_SIZE = 4.0f / 16.0f;
    private static final float REST_HEAD_Y = 8.0f / 16.0f;
    private static final float TRAVEL = 5.0f / 16.0f;

    public CrankPressRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(CrankPressBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = be.getLevel();
        if (level == null) {
            return;
        }

        // Nothing moving is drawn unless the block state's ACTIVE flag is set.
        if (!be.getBlockState().getValue(CrankPressBlock.ACTIVE)) {
            return;
        }

        // Pulse animation: half sine wave, repeating every 80 ticks
        float time = (level.getGameTime() % 80) + partialTick;
        float pulse = (float) Math.sin(time / 80.0f * Math.PI);
        // pulse goes from 0 up to 1 and back to 0 over the cycle, so the head drops from 8/16 to
        // 3/16 and returns; at time 40, pulse is 1 and headY = 0.5 - 0.3125 = 0.1875.
        float headY = REST_HEAD_Y - pulse * TRAVEL;

        // Render head as scaled iron block
        renderScaledBlock(
                Blocks.IRON_BLOCK.defaultBlockState(), ps, buffer, packedLight,
                headY, 0.25f, HEAD_SIZE, HEAD_HEIGHT, HEAD_SIZE
        );

        // Render visible rod connecting head to crank
        float headBottomY = headY + HEAD_HEIGHT;
        // The rod fills the gap from headY + HEAD_HEIGHT up to y = 1, e.g. 1 - 0.6875 = 0.3125 at
        // rest; the one-pixel floor keeps its height positive.
        float rodHeight = Math.max(1.0f / 16.0f, 1.0f - headBottomY);
        renderScaledBlock(
                Blocks.IRON_BLOCK.defaultBlockState(), ps, buffer, packedLight,
                headBottomY, 0.25f + (ROD_SIZE / 2.0f), ROD_SIZE, rodHeight, ROD_SIZE
        );
    }

    private static void renderScaledBlock(BlockState state, PoseStack ps, MultiBufferSource buffer,
                                          int light, float y, float center, float sx, float sy, float sz) {
        ps.pushPose();
        // The translation sets the scaled block's lowest corner, not its middle: the head spans x
        // and z 0.25 to 0.75, and the rod spans 0.375 to 0.625.
        ps.translate(center, y, center);
        ps.scale(sx, sy, sz);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                state, ps, buffer, light, OverlayTexture.NO_OVERLAY
        );
        ps.popPose();
    }
}
