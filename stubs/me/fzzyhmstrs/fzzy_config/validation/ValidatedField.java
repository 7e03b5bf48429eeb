// Stand-in for fzzy_config's ValidatedField: only what elsatec_core calls.
package me.fzzyhmstrs.fzzy_config.validation;

import java.util.function.Supplier;

/**
 * A config value.
 */
public class ValidatedField<T> implements Supplier<T> {
    private final T value;

    public ValidatedField(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
