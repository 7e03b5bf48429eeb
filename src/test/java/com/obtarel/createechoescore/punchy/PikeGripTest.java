/*
 * Tests the pike grip correction with stub baked models that carry only a third-person right-hand
 * transform. For a known pike transform, applyIfKnown returns true and adjusts the pose; the test
 * then applies the model's own transform on top and checks that a grip point on the shaft lands
 * where a reference transform puts its grip. Other hands and other transforms return false.
 */
package com.obtarel.createechoescore.punchy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class PikeGripTest {
    private static BakedModel model(ItemTransform rightHand) {
        ItemTransforms transforms = new ItemTransforms(Map.of(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, rightHand));
        return new BakedModel() {
            public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
                return List.of();
            }

            public boolean isGui3d() {
                return false;
            }

            public boolean isCustomRenderer() {
                return false;
            }

            public ItemTransforms getTransforms() {
                return transforms;
            }
        };
    }

    @Test
    void aKnownPikeTransformMovesTheShaftOntoTheReferenceGripOthersAreLeftAlone() {
        BakedModel pike = model(new ItemTransform(new Vector3f(0, -90, 55), new Vector3f(0, 0.640625F, 0),
                new Vector3f(1.5F, 1.5F, 0.85F)));
        PoseStack pose = new PoseStack();
        // applyIfKnown runs first, so its change is multiplied in outside the model's own
        // transform.
        assertTrue(PikeGrip.applyIfKnown(pike, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false, pose));
        pike.applyTransform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, pose, false);
        // The pike and the reference use different grip points because their scales and
        // translations differ; only the transformed positions must agree, within 1.0e-4.
        Vector3f grip = pose.last().pose().transformPosition(new Vector3f(-5F / 23F, -5F / 23F, 0));

        PoseStack reference = new PoseStack();
        new ItemTransform(new Vector3f(0, -90, 55), new Vector3f(0, 0.25F, 0.03125F), new Vector3f(0.85F))
                .apply(false, reference);
        Vector3f expected = reference.last().pose().transformPosition(new Vector3f(-7F / 32F, -7F / 32F, 0));
        assertTrue(grip.equals(expected, 1.0e-4F), grip + " vs " + expected);

        // Its left hand has no pike transform; a plain item has none either.
        assertFalse(PikeGrip.applyIfKnown(pike, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, true, new PoseStack()));
        assertFalse(PikeGrip.applyIfKnown(model(ItemTransform.NO_TRANSFORM), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                false, new PoseStack()));
        // Without the left-handed flag, the left-hand context still has no known transform.
        assertFalse(PikeGrip.applyIfKnown(pike, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, false, new PoseStack()));
    }
}
