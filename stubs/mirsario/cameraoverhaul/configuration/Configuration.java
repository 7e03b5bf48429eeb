// Stand-in for Camera Overhaul's Configuration: only what elsatec_core calls.
package mirsario.cameraoverhaul.configuration;

public final class Configuration {
    private static final ConfigData DATA = new ConfigData();

    private Configuration() {
    }

    public static ConfigData get() {
        return DATA;
    }
}
