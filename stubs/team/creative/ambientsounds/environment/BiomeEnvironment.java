// Stand-in for Ambient Sounds' BiomeEnvironment: only what elsatec_core calls.
package team.creative.ambientsounds.environment;

public class BiomeEnvironment {
    public static class BiomeArea {
    }
}
