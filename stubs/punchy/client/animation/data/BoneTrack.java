// Stand-in for Punchy's BoneTrack: only what elsatec_core calls.
package punchy.client.animation.data;

import java.util.ArrayList;
import java.util.List;

public class BoneTrack {
    private final String bone;
    private final List<Keyframe> keyframes = new ArrayList<>();

    public BoneTrack(String bone) {
        this.bone = bone;
    }

    public void addKeyframe(Keyframe keyframe) {
        keyframes.add(keyframe);
    }
}
