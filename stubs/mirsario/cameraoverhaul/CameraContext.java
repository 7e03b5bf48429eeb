// Stand-in for Camera Overhaul's CameraContext: only what elsatec_core calls.
package mirsario.cameraoverhaul;

import org.joml.Vector3d;

public final class CameraContext {
    public Vector3d velocity = new Vector3d();
}
