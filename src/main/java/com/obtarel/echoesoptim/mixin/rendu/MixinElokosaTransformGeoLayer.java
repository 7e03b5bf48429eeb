/*
 * Skips the Elokosa transform render layer when its transform texture would be drawn with zero
 * alpha. The head injection fetches the renderer's geo model and reads the negated
 * transformTextureController value. It converts that value to an 8-bit channel and cancels render
 * when the channel is 0. Models other than MowzieGeoModel always render normally.
 */
package com.obtarel.echoesoptim.mixin.rendu;

import com.bobmowzie.mowziesmobs.client.model.tools.geckolib.MowzieGeoModel;
import com.bobmowzie.mowziesmobs.client.render.entity.layer.ElokosaTransformGeoLayer;
import com.bobmowzie.mowziesmobs.server.entity.elokosa.EntityElokosa;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.FastColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Mixin(ElokosaTransformGeoLayer.class)
public abstract class MixinElokosaTransformGeoLayer {

    /** Skips the transform texture pass when its alpha channel would be zero. */
    @SuppressWarnings("unchecked")
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void echoes$skipInvisiblePass(final PoseStack poseStack, final EntityElokosa animatable,
                                          final BakedGeoModel bakedModel, final RenderType renderType,
                                          final MultiBufferSource bufferSource, final VertexConsumer buffer,
                                          final float partialTick, final int packedLight, final int packedOverlay,
                                          final CallbackInfo ci) {
        // The cast through Object lets the mixin class reach GeoRenderLayer.getRenderer. Any model
        // other than a MowzieGeoModel leaves render to run unchanged.
        if (!(((GeoRenderLayer<EntityElokosa>) (Object) this).getRenderer().getGeoModel() instanceof MowzieGeoModel<EntityElokosa> model)) {
            return;
        }
        // An uninitialized model counts as amount 0, which maps to channel 0 and so also cancels
        // the pass.
        final float transformAmount = model.isInitialized()
            ? -model.getControllerValue("transformTextureController")
            : 0.0f;
        // as8BitChannel scales the float to the 0 to 255 channel range. Any amount mapping to 0
        // there, including 0 itself, skips the draw.
        if ((FastColor.as8BitChannel(transformAmount) == 0)) {
            ci.cancel();
        }
    }
}
