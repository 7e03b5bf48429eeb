/*
 * Loads mentor settings from JSON files in the config folder's npc_research_bridge/mentors
 * directory and seeds missing files from bundled classpath defaults. loadMentor normalizes an id,
 * then caches the parsed MentorConfig until reload. listMentorIds copies the default set, then
 * reports the json files present. Failures are logged and give an empty result rather than an
 * exception.
 */
package com.obtarel.npcresearchbridge.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtarel.npcresearchbridge.NpcResearchBridge;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;

public final class ResearchConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Keyed by normalized id. ConcurrentHashMap never stores the null that readMentor returns for
     * a missing or broken file, so such ids are read from disk again on every call.
     */
    private static final Map<String, MentorConfig> MENTOR_CACHE = new ConcurrentHashMap<>();
    /**
     * Ids whose bundled default files listMentorIds copies into the config folder before it lists.
     */
    private static final List<String> DEFAULT_MENTORS = List.of(
            "oryn",
            "barnacle",
            "binary",
            "cepages",
            "cogsworth",
            "daisy",
            "ebene",
            "finn",
            "gustave",
            "hollyhock",
            "ironsides",
            "levain",
            "nyx",
            "rosalind",
            "sterling",
            "theron",
            "vex"
    );

    private ResearchConfig() {
    }

    /**
     * Example: "  Oryn " becomes "oryn" and maps to mentors/oryn.json. Null or blank input returns
     * empty without touching the disk.
     */
    public static Optional<MentorConfig> loadMentor(String npcId) {
        String normalizedId = normalizeId(npcId);
        if (normalizedId.isBlank()) {
            return Optional.empty();
        }
        return Optional.ofNullable(MENTOR_CACHE.computeIfAbsent(normalizedId, ResearchConfig::readMentor));
    }

    public static List<String> listMentorIds() {
        DEFAULT_MENTORS.forEach(ResearchConfig::ensureDefaultMentor);
        Path directory = mentorsDir();
        if (!Files.isDirectory(directory)) {
            return List.of();
        }
        // Ids are file names with only the trailing .json removed, sorted alphabetically. Files
        // with other extensions are ignored.
        try (Stream<Path> files = Files.list(directory)) {
            return files.filter(path -> path.getFileName().toString().endsWith(".json"))
                    .map(path -> path.getFileName().toString().replaceFirst("\\.json$", ""))
                    .sorted()
                    .toList();
        } catch (IOException exception) {
            NpcResearchBridge.LOGGER.warn("Unable to list mentor configs in {}", directory, exception);
            return List.of();
        }
    }

    /**
     * Drops only the cache. Each id's file is reread on its next loadMentor call.
     */
    public static void reload() {
        MENTOR_CACHE.clear();
    }

    private static MentorConfig readMentor(String npc_id) {
        // Restores a deleted file from the bundled default, when one exists for this id, before
        // reading it.
        ensureDefaultMentor(npc_id);
        Path file = mentorsDir().resolve(npc_id + ".json");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            MentorConfig config = GSON.fromJson(reader, MentorConfig.class);
            if (config == null) {
                return null;
            }
            // A file without its own npc_id takes the id from its file name.
            if (config.npc_id == null || config.npc_id.isBlank()) {
                config.npc_id = npc_id;
            }
            return config;
        } catch (Exception exception) {
            NpcResearchBridge.LOGGER.error("Unable to read mentor config {}", file, exception);
            return null;
        }
    }

    private static void ensureDefaultMentor(String npcId) {
        Path target = mentorsDir().resolve(npcId + ".json");
        // Existing files are never overwritten, so edits to a copied default survive.
        if (Files.exists(target)) {
            return;
        }
        String resource = "defaultconfigs/npc_research_bridge/mentors/" + npcId + ".json";
        try (InputStream stream = ResearchConfig.class.getClassLoader().getResourceAsStream(resource)) {
            if (stream == null) {
                return;
            }
            Files.createDirectories(target.getParent());
            Files.copy(stream, target);
        } catch (IOException exception) {
            NpcResearchBridge.LOGGER.warn("Unable to create default mentor config {}", target, exception);
        }
    }

    private static String normalizeId(String id) {
        return id == null ? "" : id.trim().toLowerCase(Locale.ROOT);
    }

    private static Path mentorsDir() {
        return configRoot().resolve("mentors");
    }

    public static Path configRoot() {
        return FMLPaths.CONFIGDIR.get().resolve("npc_research_bridge");
    }
}
