package com.obtarel.createechoescore.punchy;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import punchy.client.animation.data.AnimationClip;
import punchy.client.animation.data.BoneTrack;
import punchy.client.animation.data.Keyframe;

/**
 * The pike thrust clip: both arms follow the same linear keyframes along Z,
 * a short wind-up, a thrust that holds, then a return.
 */
public final class PikeThrust {

    /**
     * Built once and shared, so any change to it affects every arm and stack that plays it.
     */
    private static final AnimationClip CLIP = create();

    private PikeThrust() {
    }

    /** Shared clip instance — one instance drives both arms. */
    public static AnimationClip clip() {
        return CLIP;
    }

    private static AnimationClip create() {
        // The length of 0.55 must match the last keyframe time.
        AnimationClip clip = new AnimationClip("attack_echoes_pike", 0.55F, false);
        clip.setLengthDefined(true);
        clip.setLoopDefined(true);
        clip.addEffect("use_keyframes_v2");
        clip.addTimelineEffect(0, "anim_speed_1");

        // {time, z} pairs
        final float[][] z = {{0, 0}, {0.10F, 1.5F}, {0.22F, -6}, {0.30F, -6}, {0.55F, 0}};
        for (String bone : new String[]{"right_arm", "left_arm"}) {
            BoneTrack track = new BoneTrack(bone);
            for (float[] k : z) {
                // Only Z moves. Rotation stays identity and scale stays 1. Linear interpolation
                // gives, for example, z = 1.5 + 0.5 × (−6 − 1.5) = −2.25 at t = 0.16.
                track.addKeyframe(new Keyframe(k[0],
                        new Vector3f(0, 0, k[1]),
                        new Vector3f(),
                        new Quaternionf(),
                        new Vector3f(1),
                        "linear"));
            }
            clip.addTrack(track);
        }
        return clip;
    }
}
