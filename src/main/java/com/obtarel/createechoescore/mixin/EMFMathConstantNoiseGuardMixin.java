/*
 * Replaces the EMFUtils.logError call inside MathConstant.getResultSupplier with a no-op, dropping
 * that message while the rest of the method runs unchanged.
 */
package com.obtarel.createechoescore.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "traben.entity_model_features.models.animation.math.expression_tree.MathConstant", remap = false)
public abstract class EMFMathConstantNoiseGuardMixin {
    @Redirect(
            method = "getResultSupplier",
            at = @At(value = "INVOKE", target = "Ltraben/entity_model_features/utils/EMFUtils;logError(Ljava/lang/String;)V"),
            require = 0,
            remap = false
    )
    private void createEchoes$suppressFalsePositiveConstantSupplierError(String message) {
    }
}
