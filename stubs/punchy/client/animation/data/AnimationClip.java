// Stand-in for Punchy's AnimationClip: only what elsatec_core calls.
package punchy.client.animation.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnimationClip {
    private final String name;
    private final float length;
    private final boolean loop;
    private boolean lengthDefined;
    private boolean loopDefined;
    private final List<String> effects = new ArrayList<>();
    private final Map<Float, String> timelineEffects = new LinkedHashMap<>();
    private final List<BoneTrack> tracks = new ArrayList<>();

    public AnimationClip(String name, float length, boolean loop) {
        this.name = name;
        this.length = length;
        this.loop = loop;
    }

    public void setLengthDefined(boolean lengthDefined) {
        this.lengthDefined = lengthDefined;
    }

    public void setLoopDefined(boolean loopDefined) {
        this.loopDefined = loopDefined;
    }

    public void addEffect(String effect) {
        effects.add(effect);
    }

    public void addTimelineEffect(float time, String effect) {
        timelineEffects.put(time, effect);
    }

    public void addTrack(BoneTrack track) {
        tracks.add(track);
    }
}
