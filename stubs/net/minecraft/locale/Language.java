// Stand-in for Minecraft's Language: only what elsatec_core calls.
package net.minecraft.locale;

import java.util.Map;

/**
 * The language in use. The stand-in loads no language file, so every key falls back.
 */
public class Language {
    private static final Language INSTANCE = new Language(Map.of());
    private final Map<String, String> entries;

    protected Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }
}
