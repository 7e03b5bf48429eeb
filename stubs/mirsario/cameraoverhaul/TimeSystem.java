// Stand-in for Camera Overhaul's TimeSystem: only what elsatec_core calls.
package mirsario.cameraoverhaul;

public final class TimeSystem {
}
