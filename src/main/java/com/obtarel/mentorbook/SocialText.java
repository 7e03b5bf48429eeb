/*
 * Resolves translation keys to text; social keys also carry a listener whose name fills a
 * {listener} placeholder. wire appends the listener after a '|', and resolve splits it back out,
 * looking up the message and the listener's name key through the supplied function. defaultText
 * reads bundled lang JSON files and caches them per language in a static map, using French for any
 * code starting with fr and English otherwise.
 */
package com.obtarel.mentorbook;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class SocialText {
    private static final Map<String, Map<String, String>> DEFAULTS = new HashMap<>();
    // Social keys carry the listener after a '|' separator.
    public static String wire(String key, String listener) { return key.startsWith("echoes.social.") ? key + "|" + listener : key; }
    public static String resolve(String value, Function<String, String> text) {
        if (!value.startsWith("echoes.social.")) return text.apply(value);
        // The limit of 2 keeps any later '|' inside the listener part.
        String[] parts = value.split("\\|", 2);
        String message = text.apply(parts[0]);
        if (parts.length > 1) message = message.replace("{listener}", text.apply("echoes.book.name." + parts[1]));
        return message;
    }
    public static String defaultText(String value, String language) {
        String active = language.startsWith("fr") ? "fr_fr" : "en_us";
        var messages = DEFAULTS.computeIfAbsent(active, SocialText::load);
        return resolve(value, key -> messages.getOrDefault(key, key));
    }
    private static Map<String, String> load(String language) {
        try (InputStream input = SocialText.class.getResourceAsStream("/assets/echoes_book/lang/" + language + ".json")) {
            // A missing file yields an empty map, so each key resolves to itself.
            if (input == null) return Map.of();
            var result = new HashMap<String, String>();
            JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                    .forEach(entry -> result.put(entry.getKey(), entry.getValue().getAsString()));
            return result;
        } catch (Exception error) {
            throw new IllegalStateException("Missing social translations: " + language, error);
        }
    }
    public static int duration(String value) {
        String english = defaultText(value, "en_us"), french = defaultText(value, "fr_fr");
        int characters = Math.max(english.codePointCount(0, english.length()), french.codePointCount(0, french.length()));
        // Uses the longer of the English and French texts: 20 code points give 105, raised to 110;
        // 100 give 265; 168 or more hit 400.
        return Math.clamp(65 + characters * 2, 110, 400);
    }
}
