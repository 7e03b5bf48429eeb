/*
 * Turns book text with inline codes into styled chat Components. CODE matches & or § followed by
 * either a six-digit hex color or one code character. parse walks those matches and applies each
 * code to the style of the text that follows. quoted and prefix are small helpers for checking for
 * speech and for trimming a sequence.
 */
package com.obtarel.mentorbook.client;

import com.obtarel.mentorbook.BookLocale;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Small inline formatter for mentor book prose. Supports Minecraft section colors, six-digit
 * hex colors, and the common bold/italic/underline/strike/reset modifiers.
 */
public final class BookProse {

    public static final int SPEECH = 0x35516D;

    private static final Pattern CODE = Pattern.compile("[&§](#[0-9a-fA-F]{6}|[0-9a-fk-or])", Pattern.CASE_INSENSITIVE);

    private BookProse() {
    }

    public static boolean quoted(String text) {
        // Codes and leading whitespace are removed first, so "&3 «Hi" still counts as quoted.
        String plain = CODE.matcher(BookLocale.text(text)).replaceAll("").stripLeading();
        return plain.startsWith("«") || plain.startsWith("“") || plain.startsWith("\"");
    }

    public static FormattedCharSequence prefix(FormattedCharSequence source, int count) {
        return sink -> {
            int[] accepted = {0};
            // Lets through only the first `count` code points. Returning false after that stops
            // the source's iteration, so count 3 yields three characters.
            return source.accept((index, style, codePoint) -> accepted[0]++ < count
                    && sink.accept(index, style, codePoint));
        };
    }

    public static Component parse(String text, boolean speech) {
        // Removes {image:...} tokens before parsing, so they never reach the text.
        text = BookLocale.text(text).replaceAll("\\{image:[^}]*}", "");
        Style base = Style.EMPTY.withFont(BookArt.FONT);
        if (speech) {
            base = base.withColor(BookProse.SPEECH);
        }
        Style style = base;
        MutableComponent root = Component.empty();
        Matcher matcher = CODE.matcher(text);
        int cursor = 0;
        while (matcher.find()) {
            if (matcher.start() > cursor) {
                // Text before each code keeps the style that was active up to that code.
                root.append(Component.literal(text.substring(cursor, matcher.start())).setStyle(style));
            }
            String code = matcher.group(1).toLowerCase(Locale.ROOT);
            style = code.startsWith("#")
                    ? style.withColor(readable(Integer.parseInt(code.substring(1), 16)))
                    : switch (code.charAt(0)) {
                // Reset, white, black and the grays all go back to the base style, dropping
                // earlier modifiers.
                case 'r', 'f', '0', '7', '8' -> base;
                case 'l' -> style.withBold(true);
                // In speech the italic code keeps the regular font.
                case 'o' -> style.withFont(speech ? BookArt.FONT : BookArt.ITALIC);
                case 'n' -> style.withUnderlined(true);
                case 'm' -> style.withStrikethrough(true);
                case '4', 'c' -> style.withColor(0x882E22);
                case '6', 'e' -> style.withColor(0x886022);
                case '2', 'a' -> style.withColor(0x456035);
                case '3', 'b' -> style.withColor(0x286461);
                case '5', 'd' -> style.withColor(0x704463);
                case '1', '9' -> style.withColor(SPEECH);
                // Any other code, such as k, leaves the style unchanged.
                default -> style;
            };
            cursor = matcher.end();
        }
        if (cursor < text.length()) {
            root.append(Component.literal(text.substring(cursor)).setStyle(style));
        }
        return root;
    }

    /** Darkens colors whose luminance is too bright to read on the page. */
    private static int readable(int rgb) {
        // Example: 0x00FF00 has brightness 182.4, so it is scaled by 0.63 and becomes 0x00A000.
        // Colors at or below 115 are unchanged.
        double brightness = 0.2126 * (rgb >> 16 & 255) + 0.7152 * (rgb >> 8 & 255) + 0.0722 * (rgb & 255);
        double scale = brightness > 115.0 ? 115.0 / brightness : 1.0;
        int red = (int) ((rgb >> 16 & 255) * scale);
        int green = (int) ((rgb >> 8 & 255) * scale);
        int blue = (int) ((rgb & 255) * scale);
        return red << 16 | green << 8 | blue;
    }
}
