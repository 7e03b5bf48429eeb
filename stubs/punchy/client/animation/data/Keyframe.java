// Stand-in for Punchy's Keyframe: only what elsatec_core calls.
package punchy.client.animation.data;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public record Keyframe(float time, Vector3f position, Vector3f rotation, Quaternionf orientation, Vector3f scale,
        String interpolation) {
}
