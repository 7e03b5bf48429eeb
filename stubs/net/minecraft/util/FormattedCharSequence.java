// Stand-in for Minecraft's FormattedCharSequence: only what elsatec_core calls.
package net.minecraft.util;

/**
 * Styled characters handed one by one to a sink, until the sink says stop.
 */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);
}
