/*
 * Static helpers for the mentor book: JSON loading from bundled assets, and text cleanup that
 * removes color codes and image tags.
 */
package com.obtarel.mentorbook;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Reads bundled JSON assets and strips formatting codes and image tags from text. */
public final class BookData {
    /**
     * The path is resolved under /assets/echoes_book/. A missing resource or an IO error becomes
     * an IllegalStateException carrying the path, and a new Gson is created on each call.
     */
    public static <T> T read(String path, Class<T> type) {
        try (InputStream input = BookData.class.getResourceAsStream("/assets/echoes_book/" + path)) {
            if (input == null) throw new IllegalStateException(path);
            return new Gson().fromJson(new InputStreamReader(input, StandardCharsets.UTF_8), type);
        } catch (IOException exception) {
            throw new IllegalStateException(path, exception);
        }
    }

    /**
     * For example, "&aHello §#ff00ffWorld {image:x}" becomes "Hello World ", because the space
     * before the removed tag remains.
     */
    public static String clean(String text) {
        return text.replaceAll("[&§](?:#[0-9a-fA-F]{6}|[0-9a-fk-or])", "")
                .replaceAll("\uFFFD[0-9a-fk-or]", "")
                .replaceAll("\\{image:[^}]*}", "");
    }
}
