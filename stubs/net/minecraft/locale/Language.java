// Stand-in for Minecraft's Language: only what elsatec_core calls.
package net.minecraft.locale;

/**
 * The language in use. The stand-in loads no language file, so it holds no key and every lookup
 * falls back to its default.
 */
public abstract class Language {
    private static final Language INSTANCE = new Language() {
        @Override
        public String getOrDefault(String key, String defaultValue) {
            return defaultValue;
        }
    };

    public static Language getInstance() {
        return INSTANCE;
    }

    public abstract String getOrDefault(String key, String defaultValue);
}
