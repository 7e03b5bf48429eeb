/*
 * Lets FastItemQuads take over ItemRenderer's quad-list drawing; vanilla drawing is skipped only
 * when the fast path reports that it handled the list.
 */
package com.obtarel.createechoescore.perf.client;

import com.obtarel.createechoescore.perf.FastItemQuads;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 900, below the default of 1000, sets this mixin's order against others on ItemRenderer.
 */
@Mixin(value = ItemRenderer.class, priority = 900)
public abstract class ItemRendererMixin {

    /**
     * Shadowed item colour table, passed unchanged to the fast path.
     */
    @Shadow
    @Final
    private ItemColors itemColors;

    /**
     * Cancellable at HEAD so the vanilla body can be skipped as a whole.
     */
    @Inject(method = "renderQuadList", at = @At("HEAD"), cancellable = true)
    private void echoesperf$renderQuadList(PoseStack poseStack, VertexConsumer consumer, List<BakedQuad> quads,
                                           ItemStack stack, int light, int overlay, CallbackInfo ci) {
        // A false return leaves vanilla drawing to run exactly as it would without this hook.
        if (FastItemQuads.render(itemColors, poseStack, consumer, quads, stack, light, overlay)) {
            ci.cancel();
        }
    }
}
