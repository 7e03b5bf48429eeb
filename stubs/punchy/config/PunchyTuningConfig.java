// Stand-in for Punchy's PunchyTuningConfig: only what elsatec_core calls.
package punchy.config;

public class PunchyTuningConfig {
    /**
     * One entry of an item's custom animation list, as read from Punchy's JSON config.
     */
    public static class CustomAnimationEntry {
        public String type;
        public String var_1;
    }
}
