// Stand-in for Minecraft's Holder: only what elsatec_core calls.
package net.minecraft.core;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default boolean isBound() {
        return true;
    }

    default Stream<TagKey<T>> tags() {
        return Stream.empty();
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }

    /**
     * A registered value's holder: bound once the registry holds its value, with the tags bound to it.
     */
    class Reference<T> implements Holder<T> {
        /**
         * A Reference built with null stays unbound here, since nothing in this stub sets the
         * value later; Minecraft's registry binds it through bindValue.
         */
        private T value;
        private Set<TagKey<T>> tags = Set.of();

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public boolean isBound() {
            return value != null;
        }

        @Override
        public T value() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value");
            }
            return value;
        }

        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        public void bindTags(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return tags.stream();
        }
    }
}
