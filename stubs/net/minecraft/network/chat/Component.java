// Stand-in for Minecraft's Component: only what elsatec_core calls.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    @Override
    String getString();

    /**
     * The text's characters with their styles, this component's first, then its siblings'.
     */
    FormattedCharSequence getVisualOrderText();

    /**
     * This component's own contents, without its siblings.
     */
    ComponentContents getContents();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        MutableComponent component = new MutableComponent(null, key, args);
        component.fallback = fallback;
        return component;
    }
}
