// Stand-in for Camera Overhaul's ConfigData: only what elsatec_core calls.
package mirsario.cameraoverhaul.configuration;

public final class ConfigData {
    public final General general = new General();

    public static final class General {
        public double explosionTrauma;
        public double thunderTrauma;
    }
}
