/*
 * Keeps the UI override settings in static fields, read from a properties file in the game
 * directory's config folder, which is created with default text when absent. reloadIfNeeded suits
 * frequent calls: it checks the file at most once per second and parses it again only when the
 * file's modification time differs from the one recorded at the last load. Each load parses every
 * key afresh, falls back to built-in defaults for missing or unparsable values, and clamps numbers
 * to fixed ranges. Read and write failures are logged once per key through the log helper instead
 * of being thrown.
 */
package com.elsatec.ftbq_ui;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.client.Minecraft;

final class CeFtbqUiConfig {
    private static final String FILE_NAME = "elsatec_ftbq_ui_override.properties";

    /**
     * Written as-is when no file exists; its values match the field initialisers and the fallbacks
     * in load, so a fresh file changes no setting.
     */
    private static final String DEFAULT_CONTENT = """
        enabled=true
        debug=false
        drawFrame=true
        marginLeft=0
        marginRight=0
        marginTop=0
        marginBottom=0
        alpha=1.0
        splitLayout=true
        splitTextSide=left
        splitTextPercent=52
        splitGap=18
        splitMinPanelWidth=420
        splitMaxPanelWidth=900
        splitMaxPanelHeight=520
        splitTopPadding=4
        splitResizePanel=true
        fitFrameToScreen=true
        frameScreenPadding=24
        drawQuestBackground=true
        """;

    /**
     * Settings read elsewhere; they keep these initial values until a load runs, and each load
     * reassigns all of them.
     */
    static boolean enabled = true;
    static boolean debug = false;
    static boolean drawFrame = true;
    static int marginLeft = 0;
    static int marginRight = 0;
    static int marginTop = 0;
    static int marginBottom = 0;
    static float alpha = 1.0F;
    static boolean splitLayout = true;
    static String splitTextSide = "left";
    static int splitTextPercent = 52;
    static int splitGap = 18;
    static int splitMinPanelWidth = 420;
    static int splitMaxPanelWidth = 900;
    static int splitMaxPanelHeight = 520;
    static int splitTopPadding = 4;
    static boolean splitResizePanel = true;
    static boolean fitFrameToScreen = true;
    static int frameScreenPadding = 24;
    static boolean drawQuestBackground = true;

    /**
     * Throttles reloadIfNeeded; starting at 0 lets the first call go on to check the file.
     */
    private static long lastCheckedMillis = 0L;
    /**
     * The sentinel differs from any real file timestamp, so the first check on an existing file
     * finds a mismatch and loads it.
     */
    private static long lastModifiedMillis = Long.MIN_VALUE;

    private CeFtbqUiConfig() {
    }

    static void reloadIfNeeded() {
        long now = System.currentTimeMillis();
        // Example: a call 400 ms after the last check returns at once; a call 1000 ms or more
        // after it goes on.
        if (now - lastCheckedMillis < 1000L) {
            return;
        }
        lastCheckedMillis = now;

        Path path = configPath();
        try {
            // A file deleted while the game runs is written again with defaults and loaded.
            if (!Files.exists(path)) {
                loadOrCreate();
                return;
            }

            long modifiedMillis = Files.getLastModifiedTime(path).toMillis();
            // Compared by inequality, not by later-than, so a timestamp that moves backwards also
            // triggers a reload.
            if (modifiedMillis != lastModifiedMillis) {
                load(path);
            }
        } catch (Exception exception) {
            // Because the key is fixed, only the first reload failure is printed; later ones stay
            // silent even when their causes differ.
            CeFtbqUiLog.errorOnce("config-reload", "Could not reload config " + path, exception);
        }
    }

    static void loadOrCreate() {
        Path path = configPath();
        try {
            if (!Files.exists(path)) {
                // Makes the config folder when needed; the call does not fail when the folder
                // already exists.
                Files.createDirectories(path.getParent());
                Files.writeString(path, DEFAULT_CONTENT);
                CeFtbqUiLog.info("Created default config at " + path);
            }
            // Also runs when the file already exists, so this method doubles as the initial load.
            load(path);
        } catch (Exception exception) {
            CeFtbqUiLog.errorOnce("config-create", "Could not create/read config " + path, exception);
        }
    }

    private static void load(Path path) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(path)) {
            properties.load(reader);
        }
        // A key missing from the file resets its field to the default instead of keeping the value
        // from the previous load.
        enabled = bool(properties, "enabled", true);
        debug = bool(properties, "debug", false);
        drawFrame = bool(properties, "drawFrame", true);
        marginLeft = nonNegativeInt(properties, "marginLeft", 0);
        marginRight = nonNegativeInt(properties, "marginRight", 0);
        marginTop = nonNegativeInt(properties, "marginTop", 0);
        marginBottom = nonNegativeInt(properties, "marginBottom", 0);
        // Example: alpha=1.5 becomes 1.0 and alpha=-0.2 becomes 0.0.
        alpha = clamp(floatValue(properties, "alpha", 1.0F), 0.0F, 1.0F);
        splitLayout = bool(properties, "splitLayout", true);
        splitTextSide = textSide(properties.getProperty("splitTextSide", "left"));
        // Clamped to 35..65, so 80 becomes 65 and 10 becomes 35; negatives need no separate floor
        // here.
        splitTextPercent = clampInt(intValue(properties, "splitTextPercent", 52), 35, 65);
        // Negative inputs become 0 first, then the range applies; for instance,
        // splitMinPanelWidth=100 ends up as 240 on the line below.
        splitGap = clampInt(nonNegativeInt(properties, "splitGap", 18), 0, 80);
        splitMinPanelWidth = clampInt(nonNegativeInt(properties, "splitMinPanelWidth", 420), 240, 2000);
        splitMaxPanelWidth = clampInt(nonNegativeInt(properties, "splitMaxPanelWidth", 900), 0, 4000);
        splitMaxPanelHeight = clampInt(nonNegativeInt(properties, "splitMaxPanelHeight", 520), 0, 3000);
        splitTopPadding = clampInt(nonNegativeInt(properties, "splitTopPadding", 4), 0, 60);
        splitResizePanel = bool(properties, "splitResizePanel", true);
        fitFrameToScreen = bool(properties, "fitFrameToScreen", true);
        frameScreenPadding = clampInt(nonNegativeInt(properties, "frameScreenPadding", 24), 0, 200);
        drawQuestBackground = bool(properties, "drawQuestBackground", true);
        // Recorded after parsing, so later calls to reloadIfNeeded skip this version of the file.
        lastModifiedMillis = Files.getLastModifiedTime(path).toMillis();
        CeFtbqUiLog.info("Config loaded: enabled=" + enabled
                + ", debug=" + debug
                + ", drawFrame=" + drawFrame
                + ", margins=" + marginLeft + "/" + marginRight + "/" + marginTop + "/" + marginBottom
                + ", alpha=" + alpha
                + ", splitLayout=" + splitLayout
                + ", splitTextSide=" + splitTextSide
                + ", splitTextPercent=" + splitTextPercent
                + ", splitGap=" + splitGap
                + ", splitMaxPanelWidth=" + splitMaxPanelWidth
                + ", splitMaxPanelHeight=" + splitMaxPanelHeight
                + ", splitResizePanel=" + splitResizePanel
                + ", fitFrameToScreen=" + fitFrameToScreen
                + ", frameScreenPadding=" + frameScreenPadding
                + ", drawQuestBackground=" + drawQuestBackground);
    }

    private static Path configPath() {
        // Resolves to the config folder inside the game directory; it needs the Minecraft client
        // instance to exist already.
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve(FILE_NAME);
    }

    private static boolean bool(Properties properties, String key, boolean fallback) {
        String raw = properties.getProperty(key);
        if (raw == null) {
            return fallback;
        }
        // Trimmed and lowercased first, so " YES " counts as true; any unlisted word, such as
        // "maybe", yields the fallback.
        return switch (raw.trim().toLowerCase(Locale.ROOT)) {
            case "true", "yes", "1", "on" -> true;
            case "false", "no", "0", "off" -> false;
            default -> fallback;
        };
    }

    private static int nonNegativeInt(Properties properties, String key, int fallback) {
        // The floor applies after parsing, so -5 becomes 0, while unparsable text still yields the
        // fallback.
        return Math.max(0, intValue(properties, key, fallback));
    }

    private static int intValue(Properties properties, String key, int fallback) {
        String raw = properties.getProperty(key);
        if (raw == null) {
            return fallback;
        }
        try {
            // Trimmed so " 18 " parses; a decimal such as "18.5" fails and falls back.
            return Integer.parseInt(raw.trim());
        } catch (NumberFormatException exception) {
            // Warns once per key, so reloading the same bad value does not repeat the message.
            CeFtbqUiLog.warnOnce("config-int-" + key, "Invalid integer for " + key + ": " + raw);
            return fallback;
        }
    }

    private static float floatValue(Properties properties, String key, float fallback) {
        String raw = properties.getProperty(key);
        if (raw == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(raw.trim());
        } catch (NumberFormatException exception) {
            CeFtbqUiLog.warnOnce("config-float-" + key, "Invalid float for " + key + ": " + raw);
            return fallback;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String textSide(String raw) {
        // Any value other than "right" after trimming and lowercasing, including an empty or
        // misspelt one, maps to "left".
        String normalized = raw == null ? "left" : raw.trim().toLowerCase(Locale.ROOT);
        return normalized.equals("right") ? "right" : "left";
    }
}
