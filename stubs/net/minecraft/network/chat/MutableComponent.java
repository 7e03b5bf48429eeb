// Stand-in for Minecraft's MutableComponent: only what elsatec_core calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

/**
 * A literal text or a translation key with its fallback and arguments, its style, and the
 * siblings appended to it. A key is translated through the stand-in's Language, which loads no
 * language: the text is the fallback, or else the key itself.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    private String own() {
        return text != null ? text : Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(own());
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        return sink -> visit(sink, Style.EMPTY);
    }

    private boolean visit(FormattedCharSink sink, Style parent) {
        Style applied = style.applyTo(parent);
        String own = own();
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
        return getString();
    }
}
