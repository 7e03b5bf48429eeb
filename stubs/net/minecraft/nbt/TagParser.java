// Stand-in for Minecraft's TagParser: only what elsatec_core calls.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the text form of a compound tag: {key: value, ...} with lists [a, b], quoted or bare
 * strings, true/false, and numbers with an optional b, s, L, f or d suffix (int or double without).
 */
public final class TagParser {
    private static final Pattern NUMBER = Pattern.compile("([-+]?(?:[0-9]+\\.?[0-9]*|\\.[0-9]+)(?:e[-+]?[0-9]+)?)([bslfd]?)", Pattern.CASE_INSENSITIVE);
    private final String text;
    private int cursor;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        if (!(parser.value() instanceof CompoundTag tag)) {
            throw parser.error("Expected a compound tag");
        }
        parser.skipSpace();
        if (parser.cursor < text.length()) {
            throw parser.error("Trailing data");
        }
        return tag;
    }

    private Tag value() throws CommandSyntaxException {
        skipSpace();
        if (peek() == '{') {
            cursor++;
            CompoundTag compound = new CompoundTag();
            while (!next('}')) {
                String key = string();
                expect(':');
                compound.put(key, value());
                if (!next(',')) {
                    expect('}');
                    break;
                }
            }
            return compound;
        }
        // Typed arrays such as [I; 1, 2] fail here, though Minecraft reads them; mixed element
        // types share one list here, where Minecraft refuses them.
        if (peek() == '[') {
            cursor++;
            ListTag list = new ListTag();
            while (!next(']')) {
                list.add(value());
                if (!next(',')) {
                    expect(']');
                    break;
                }
            }
            return list;
        }
        boolean quoted = peek() == '"' || peek() == '\'';
        String word = string();
        Matcher number = NUMBER.matcher(word);
        if (quoted || !number.matches()) {
            // Only lowercase true and false become bytes here; Minecraft ignores case, so TRUE is
            // a byte there but a string here.
            return !quoted && (word.equals("true") || word.equals("false"))
                    ? new NumericTag(Tag.TAG_BYTE, (byte) (word.equals("true") ? 1 : 0)) : StringTag.valueOf(word);
        }
        String digits = number.group(1);
        // An out-of-range number such as 300b or 3000000000 throws NumberFormatException here,
        // where Minecraft reads it as a string.
        return switch (number.group(2).toLowerCase(Locale.ROOT)) {
            case "b" -> new NumericTag(Tag.TAG_BYTE, Byte.parseByte(digits));
            case "s" -> new NumericTag(Tag.TAG_SHORT, Short.parseShort(digits));
            case "l" -> new NumericTag(Tag.TAG_LONG, Long.parseLong(digits));
            case "f" -> new NumericTag(Tag.TAG_FLOAT, Float.parseFloat(digits));
            case "d" -> new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(digits));
            default -> digits.matches("[-+]?[0-9]+") ? new NumericTag(Tag.TAG_INT, Integer.parseInt(digits))
                    : new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(digits));
        };
    }

    private String string() throws CommandSyntaxException {
        skipSpace();
        char quote = peek();
        StringBuilder out = new StringBuilder();
        if (quote == '"' || quote == '\'') {
            for (cursor++; peek() != quote; cursor++) {
                if (peek() == '\\') {
                    cursor++;
                }
                if (cursor >= text.length()) {
                    throw error("Unclosed string");
                }
                out.append(text.charAt(cursor));
            }
            cursor++;
            return out.toString();
        }
        // Accepts non-ASCII letters such as é unquoted, where Minecraft allows only ASCII letters,
        // digits and _-.+.
        while (cursor < text.length() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
            out.append(text.charAt(cursor++));
        }
        if (out.isEmpty()) {
            throw error("Expected a value");
        }
        return out.toString();
    }

    private boolean next(char c) {
        skipSpace();
        if (peek() == c) {
            cursor++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!next(c)) {
            throw error("Expected '" + c + "'");
        }
    }

    private char peek() {
        return cursor < text.length() ? text.charAt(cursor) : 0;
    }

    private void skipSpace() {
        while (cursor < text.length() && Character.isWhitespace(text.charAt(cursor))) {
            cursor++;
        }
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + cursor);
    }
}
