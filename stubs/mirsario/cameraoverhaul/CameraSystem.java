// Stand-in for Camera Overhaul's CameraSystem: only what elsatec_core calls.
package mirsario.cameraoverhaul;

public final class CameraSystem {
}
