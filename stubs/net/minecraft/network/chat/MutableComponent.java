// Stand-in for Minecraft's MutableComponent: only what elsatec_core calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A literal text or a translation key with its arguments, and the siblings appended to it.
 * Translated text is the key itself (or the fallback given): the stand-in loads no language.
 */
public class MutableComponent implements Component {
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

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : fallback != null ? fallback : key);
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
