// Stand-in for Minecraft's Font: only what elsatec_core calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every character is taken as 6 pixels wide, the width of most of the host's font.
     */
    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * 6;
    }

    /**
     * The longest start of the text that fits in the width.
     */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }

    /**
     * Drawing does nothing; the result is the x where the text ends.
     */
    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + width(text);
    }

    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + width(text);
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        return split(text instanceof Component component ? component : Component.literal(text.getString()), maxWidth);
    }

    /**
     * Breaks the text into lines at most maxWidth wide: at line breaks, after the last space that
     * fits, or inside a word too long for a line.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Style> styles = new ArrayList<>();
        List<Integer> chars = new ArrayList<>();
        text.getVisualOrderText().accept((index, style, codePoint) -> styles.add(style) && chars.add(codePoint));
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        int space = -1;
        for (int i = 0; i < chars.size(); i++) {
            if (chars.get(i) == '\n') {
                lines.add(line(styles, chars, start, i));
                start = i + 1;
                space = -1;
            } else if (chars.get(i) == ' ') {
                space = i;
            } else if ((i - start + 1) * 6 > maxWidth && i > start) {
                int end = space > start ? space : i;
                lines.add(line(styles, chars, start, end));
                start = space > start ? space + 1 : i;
                space = -1;
            }
        }
        lines.add(line(styles, chars, start, chars.size()));
        return lines;
    }

    private static FormattedCharSequence line(List<Style> styles, List<Integer> chars, int start, int end) {
        List<Style> lineStyles = List.copyOf(styles.subList(start, end));
        List<Integer> lineChars = List.copyOf(chars.subList(start, end));
        return sink -> {
            for (int i = 0; i < lineChars.size(); i++) {
                if (!sink.accept(i, lineStyles.get(i), lineChars.get(i))) {
                    return false;
                }
            }
            return true;
        };
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
