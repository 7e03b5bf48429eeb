// Stand-in for Minecraft's MutableComponent: only what elsatec_core calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

/**
 * A literal text or a translation key with its arguments, and the siblings appended to it.
 * Translated text is the key itself (or the fallback given): the stand-in loads no language.
 */
public class MutableComponent implements Component {
    /**
     * Applied to the text; siblings take from it what their own styles leave unset.
     */
    private Style style = Style.EMPTY;
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    String fallback;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public ComponentContents getContents() {
        // A literal yields an empty anonymous contents here, not Minecraft's plain-text contents,
        // and each call builds a new object.
        return key != null ? new TranslatableContents(key, fallback, args) : new ComponentContents() { };
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    @Override
    public String getString() {
        // Arguments never enter this text, unlike Minecraft, which fills them into the
        // translation's placeholders.
        StringBuilder out = new StringBuilder(text != null ? text : fallback != null ? fallback : key);
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    public MutableComponent withStyle(Style style) {
        return setStyle(style.applyTo(this.style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Style applied = style;
        for (ChatFormatting format : formats) {
            applied = applied.applyFormat(format);
        }
        return setStyle(applied);
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        // Characters come in logical order, without the bidirectional reordering Minecraft
        // applies.
        return sink -> visit(sink, Style.EMPTY);
    }

    private boolean visit(FormattedCharSink sink, Style parent) {
        Style applied = style.applyTo(parent);
        String own = text != null ? text : fallback != null ? fallback : key;
        for (int index = 0; index < own.length(); index += Character.charCount(own.codePointAt(index))) {
            if (!sink.accept(index, applied, own.codePointAt(index))) {
                return false;
            }
        }
        for (Component sibling : siblings) {
            if (!(sibling instanceof MutableComponent mutable ? mutable.visit(sink, applied) : sibling.getVisualOrderText().accept(sink))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Plain text here, whereas Minecraft's toString describes contents, style and siblings.
        return getString();
    }
}
