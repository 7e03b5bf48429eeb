package com.obtarel.createechoescore.perf.mixin;

import com.obtarel.createechoescore.perf.DegenerateQuadFilter;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Width-0 quads (all four vertices bitwise-identical) render as zero-area geometry,
 * so they can be dropped while building the model.
 *
 * <p>Only plain {@link BakedQuad}s whose four vertices share one bitwise position
 * are skipped — quads with distinct vertices, or any {@link BakedQuad} subclass
 * (which may override {@code getVertices()}), keep baking normally.
 */
@Mixin(SimpleBakedModel.Builder.class)
public abstract class DegenerateQuadBakeMixin {

    /**
     * Handles quads added without a cull face; the culled variant below applies the same test.
     */
    @Inject(method = "addUnculledFace", at = @At("HEAD"), cancellable = true)
    private void echoes$skipDegenerateUnculledFace(BakedQuad quad,
            CallbackInfoReturnable<SimpleBakedModel.Builder> cir) {
        // A null quad falls through to the normal add.
        if (quad != null
                && quad.getClass() == BakedQuad.class
                && DegenerateQuadFilter.isGuaranteedDegenerate(quad.getVertices())) {
            // Setting the return value skips the add and hands back this builder, so chained
            // builder calls keep working.
            cir.setReturnValue((SimpleBakedModel.Builder) (Object) this);
        }
    }

    @Inject(method = "addCulledFace", at = @At("HEAD"), cancellable = true)
    private void echoes$skipDegenerateCulledFace(Direction cullFace, BakedQuad quad,
            CallbackInfoReturnable<SimpleBakedModel.Builder> cir) {
        if (quad != null
                && quad.getClass() == BakedQuad.class
                && DegenerateQuadFilter.isGuaranteedDegenerate(quad.getVertices())) {
            cir.setReturnValue((SimpleBakedModel.Builder) (Object) this);
        }
    }
}
