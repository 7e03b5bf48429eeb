package com.obtarel.echoesoptim.mixin.rendu;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;

/**
 * Replaces {@code KeyframeAnimations.animate}: for every bone found in the model, each channel
 * locates the surrounding keyframes with a binary search, interpolates between them into the
 * transform vector and applies it to the part.
 */
@Mixin(value = KeyframeAnimations.class)
public abstract class MixinKeyframeAnimations {

    /**
     * The original animate is never called; this method is its full replacement.
     */
    @WrapMethod(method = "animate")
    private static void echoes$leanAnimate(final HierarchicalModel<?> animator, final AnimationDefinition animation, final long runningMillis,
                                           final float scale, final Vector3f transform, final Operation<Void> original) {
        // The value is divided by 1000, so 2500 becomes 2.5.
        float time = runningMillis / 1000.0f;
        if (animation.looping()) {
            // Looping wraps the time. For example, 2.5 in a 1.0-long animation becomes 0.5.
            // Non-looping time may run past the last keyframe.
            time %= animation.lengthInSeconds();
        }
        for (final Map.Entry<String, List<AnimationChannel>> entry : animation.boneAnimations().entrySet()) {
            final Optional<ModelPart> model = animator.getAnyDescendantWithName(entry.getKey());
            // Bones with no matching part are skipped.
            if ((model.isEmpty())) {
                continue;
            }
            final ModelPart part = model.get();
            final List<AnimationChannel> channels = entry.getValue();
            final int channelCount = channels.size();
            for (int ci = 0; ci < channelCount; ++ci) {
                final AnimationChannel channel = channels.get(ci);
                final Keyframe[] keyframes = channel.keyframes();
                int start = 0;
                int length = keyframes.length;
                // A lower-bound search: start ends at the first keyframe whose timestamp is >=
                // time, or at length if there is none. Each channel needs at least one keyframe,
                // or keyframes[index] throws.
                while (length > 0) {
                    final int half = length / 2;
                    final int mid = start + half;
                    // find the first keyframe whose timestamp is not before the time
                    if (time <= keyframes[mid].timestamp()) {
                        length = half;
                    } else {
                        start = mid + 1;
                        length -= half + 1;
                    }
                }
                // Take the keyframe before start, clamped to the first. For example, with
                // timestamps 0, 1, 2 and time 1.5: start is 2, index is 1, next is 2, and alpha
                // is 0.5.
                final int index = Math.max(0, start - 1);
                final int next = Math.min(keyframes.length - 1, index + 1);
                final Keyframe now = keyframes[index];
                final Keyframe then = keyframes[next];
                final float f = time - now.timestamp();
                // alpha is 0 when index equals next, which happens past the last keyframe. Before the
                // first keyframe f is negative and the clamp also gives 0.
                final float alpha = (next != index) ? Mth.clamp(f / (then.timestamp() - now.timestamp()), 0.0f, 1.0f) : 0.0f;
                // The later keyframe's interpolation writes into the shared transform vector. Each
                // channel overwrites it before applying it to the part.
                then.interpolation().apply(transform, alpha, keyframes, index, next, scale);
                channel.target().apply(part, transform);
            }
        }
    }
}
