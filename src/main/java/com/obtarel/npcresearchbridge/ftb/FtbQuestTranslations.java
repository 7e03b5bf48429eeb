/*
 * Looks up a quest's title, description, subtitle and image id in the player's client language,
 * reading SNBT language files from the config's ftbquests/quests/lang directory. It falls back to
 * en_us and then to the quest object's own text. Each public accessor builds a key of the form
 * "quest.<code>.<field>" and calls find. find calls load, which reparses a language file only when
 * its modification time differs from the cached one. clean strips {image:...} tags from text, and
 * extractImageId pulls the first tag's id out of that same text.
 */
package com.obtarel.npcresearchbridge.ftb;

import com.google.gson.JsonParser;
import com.obtarel.npcresearchbridge.NpcResearchBridge;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

public final class FtbQuestTranslations {
    private static final Map<String, TranslationFile> CACHE = new ConcurrentHashMap<>();
    /**
     * Group 1 is the id after "{image:" up to the first whitespace or closing brace, and any
     * attributes after the whitespace are skipped; for "{image:a:b.png width:100}" it yields
     * "a:b.png".
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\{image:([^\\s}]+)(?:\\s[^}]*)?}");
    // One double-quoted string, honouring backslash escapes.
    private static final Pattern QUOTED_PATTERN = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"");

    private FtbQuestTranslations() {
    }

    /**
     * A null or blank client language becomes "en_us", and anything else is lower-cased with
     * Locale.ROOT so it matches the cache keys and file names, e.g. "EN_US" gives "en_us".
     */
    public static String playerLanguage(ServerPlayer player) {
        String language = player.clientInformation().language();
        return language == null || language.isBlank() ? "en_us" : language.toLowerCase(Locale.ROOT);
    }

    /**
     * A translated title wins; otherwise the quest's own title is used, and both pass through
     * clean so image tags never reach the caller.
     */
    public static String questTitle(ServerPlayer player, Quest quest) {
        String code = QuestObjectBase.getCodeString(quest);
        String value = find(playerLanguage(player), "quest." + code + ".title");
        if (!value.isBlank()) {
            return clean(value);
        }
        return clean(quest.getTitle().getString());
    }

    /**
     * Sources are tried in order: quest_desc (cleaned line by line, blank lines dropped), then
     * quest_subtitle (cleaned as one string), then the quest's description components joined with
     * newlines after blank ones are removed.
     */
    public static String questDescription(ServerPlayer player, Quest quest) {
        String code = QuestObjectBase.getCodeString(quest);
        String language = playerLanguage(player);
        String description = find(language, "quest." + code + ".quest_desc");
        if (!description.isBlank()) {
            return cleanMultiline(description);
        }
        String subtitle = find(language, "quest." + code + ".quest_subtitle");
        if (!subtitle.isBlank()) {
            return clean(subtitle);
        }
        return quest.getDescription().stream()
                .map(Component::getString)
                .map(FtbQuestTranslations::clean)
                .filter(line -> !line.isBlank())
                .reduce((left, right) -> left + "\n" + right)
                .orElse("");
    }

    /**
     * Uses the same source order as questDescription but stops at the first image id; the subtitle
     * is searched only when quest_desc has no image tag, even if quest_desc has text.
     */
    public static String questImageId(ServerPlayer player, Quest quest) {
        String code = QuestObjectBase.getCodeString(quest);
        String language = playerLanguage(player);
        String imageId = extractImageId(find(language, "quest." + code + ".quest_desc"));
        if (!imageId.isBlank()) {
            return imageId;
        }
        imageId = extractImageId(find(language, "quest." + code + ".quest_subtitle"));
        if (!imageId.isBlank()) {
            return imageId;
        }
        return quest.getDescription().stream()
                .map(Component::getString)
                .map(FtbQuestTranslations::extractImageId)
                .filter(value -> !value.isBlank())
                .findFirst()
                .orElse("");
    }

    /**
     * Reads the ".subtitle" key, not ".quest_subtitle", and has no fallback to the quest object,
     * so a key missing in both languages yields "".
     */
    public static String questSubtitle(ServerPlayer player, Quest quest) {
        String code = QuestObjectBase.getCodeString(quest);
        return clean(find(playerLanguage(player), "quest." + code + ".subtitle"));
    }

    /**
     * A blank value counts as missing, so a blank entry in the player's language still falls
     * through to en_us; en_us itself is looked up only once.
     */
    private static String find(String language, String key) {
        String value = load(language).values().getOrDefault(key, "");
        if (!value.isBlank()) {
            return value;
        }
        if (!"en_us".equals(language)) {
            return load("en_us").values().getOrDefault(key, "");
        }
        return "";
    }

    private static TranslationFile load(String language) {
        // compute runs atomically per language key, so parallel lookups of one language parse the
        // file at most once per change. A missing file is cached as an empty map with time -1 and
        // is picked up once it appears with a real timestamp.
        return CACHE.compute(language, (key, cached) -> {
            Path file = langDir().resolve(key + ".snbt");
            long modified = lastModified(file);
            // Reuse the cached file until it changes on disk
            if (cached != null && cached.modified == modified) {
                return cached;
            }

            return new TranslationFile(modified, parse(file));
        });
    }

    // Simple line-based reader for the "key: value" and "key: [ ... ]" entries of an SNBT language file
    private static Map<String, String> parse(Path file) {
        // A missing language file gives an empty immutable map, so every lookup in that language
        // falls back.
        if (!Files.isRegularFile(file)) {
            return Map.of();
        }

        Map<String, String> values = new HashMap<>();
        try {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).trim();
                if (line.isBlank() || line.equals("{") || line.equals("}")) {
                    continue;
                }

                // The key is everything before the first colon; lines with no colon or a leading
                // colon are skipped.
                int split = line.indexOf(':');
                if (split <= 0) continue;

                String key = line.substring(0, split).trim();
                String value = line.substring(split + 1).trim();
                // Values that start with neither a quote nor a bracket, such as numbers or nested
                // compounds, are not stored.
                if (value.startsWith("\"")) {
                    values.put(key, decodeQuoted(value));
                } else if (value.startsWith("[")) {
                    List<String> array = new ArrayList<>();
                    // Entries on the opening line are kept; an array closed there, e.g.
                    // ["One line"], ends on that line.
                    Matcher inline = QUOTED_PATTERN.matcher(value);
                    while (inline.find()) {
                        array.add(decodeQuoted(inline.group()));
                    }
                    // Otherwise consumes the array lines with the outer index, so the outer loop
                    // resumes after the closing bracket; non-quoted lines inside are ignored.
                    while (!value.endsWith("]") && ++i < lines.size()) {
                        String arrayLine = lines.get(i).trim();
                        if (arrayLine.startsWith("]")) break;
                        if (arrayLine.startsWith("\"")) {
                            array.add(decodeQuoted(arrayLine));
                        }
                    }
                    // Array entries are joined with newlines, so ["A", "B"] becomes "A\nB" and an
                    // empty array becomes "".
                    values.put(key, String.join("\n", array));
                }
            }
        } catch (IOException exception) {
            // readAllLines fails before any line is parsed, so a read error returns an empty map
            // that is cached like a missing file.
            NpcResearchBridge.LOGGER.warn("Unable to read FTB Quests language file {}", file, exception);
        }

        return values;
    }

    // Cuts the leading quoted string (honouring backslash escapes) and unescapes it as JSON
    private static String decodeQuoted(String raw) {
        // Scanning starts at index 1 on the assumption that raw begins with a quote; end stays -1
        // when no unescaped closing quote exists. For raw "a\"b", (backslash-quote inside), the
        // scan skips index 3 and ends at index 5, so the trailing comma is dropped.
        int end = -1;
        boolean escape = false;
        for (int i = 1; i < raw.length(); i++) {
            char ch = raw.charAt(i);
            if (escape) {
                escape = false;
            } else if (ch == '\\') {
                escape = true;
            } else if (ch == '"') {
                end = i;
                break;
            }
        }

        if (end <= 0) return "";

        String quoted = raw.substring(0, end + 1);
        try {
            // Gson turns escapes such as \n and \" into real characters; if it rejects the text,
            // the characters between the quotes are returned without unescaping.
            return JsonParser.parseString(quoted).getAsString();
        } catch (Exception ignored) {
            return quoted.substring(1, quoted.length() - 1);
        }
    }

    private static String cleanMultiline(String text) {
        return text.lines()
                .map(FtbQuestTranslations::clean)
                .filter(line -> !line.isBlank())
                .reduce((left, right) -> left + "\n" + right)
                .orElse("");
    }

    private static String clean(String text) {
        // Unlike IMAGE_PATTERN, this removes every tag up to its first closing brace, whatever it
        // contains; null becomes "".
        return text == null ? "" : text.replaceAll("\\{image:[^}]+}", "").trim();
    }

    private static String extractImageId(String text) {
        if (text == null || text.isBlank()) {
            return "";
        }

        Matcher matcher = IMAGE_PATTERN.matcher(text);
        // Only the first image tag in the text is used.
        if (!matcher.find()) {
            return "";
        }

        return normalizeImageId(matcher.group(1));
    }

    private static String normalizeImageId(String imageId) {
        String trimmed = imageId == null ? "" : imageId.trim();
        // These two texture ids are replaced with their _neutral variants; any other id is
        // returned only trimmed.
        if ("kubejs:textures/quest/cogsworth.png".equals(trimmed)) {
            return "kubejs:textures/quest/cogsworth_neutral.png";
        }
        if ("kubejs:textures/quest/finn.png".equals(trimmed)) {
            return "kubejs:textures/quest/finn_neutral.png";
        }
        return trimmed;
    }

    private static long lastModified(Path file) {
        try {
            // A missing or unreadable file reports -1, which equals a cached missing entry, so a
            // file that stays absent is not re-read on every call.
            return Files.isRegularFile(file) ? Files.getLastModifiedTime(file).toMillis() : -1L;
        } catch (IOException exception) {
            return -1L;
        }
    }

    private static Path langDir() {
        // Resolved on each call from the loader's config directory.
        return FMLPaths.CONFIGDIR.get()
                .resolve("ftbquests")
                .resolve("quests")
                .resolve("lang");
    }

    /**
     * Pairs a file's modification time with its parsed entries so load can tell when the cache is
     * stale.
     */
    private record TranslationFile(long modified, Map<String, String> values) {
    }
}
