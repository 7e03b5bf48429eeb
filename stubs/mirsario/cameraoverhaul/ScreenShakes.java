// Stand-in for Camera Overhaul's ScreenShakes: only what elsatec_core calls.
package mirsario.cameraoverhaul;

import org.joml.Vector3d;

public final class ScreenShakes {
    private ScreenShakes() {
    }

    public static Slot createDirect() {
        return new Slot();
    }

    public static final class Slot {
        public final Vector3d position = new Vector3d();
        public float radius;
        public float trauma;
        public float frequency;
        public float lengthInSeconds;
    }
}
