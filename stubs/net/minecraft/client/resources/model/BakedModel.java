// Stand-in for Minecraft's BakedModel: only what elsatec_core calls.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.world.item.ItemDisplayContext;

public interface BakedModel {
    boolean isGui3d();

    boolean isCustomRenderer();

    ItemTransforms getTransforms();

    /**
     * NeoForge's extension: applies the model's transform for the context onto the pose.
     */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack poseStack, boolean applyLeftHandTransform) {
        getTransforms().getTransform(context).apply(applyLeftHandTransform, poseStack);
        return this;
    }
}
