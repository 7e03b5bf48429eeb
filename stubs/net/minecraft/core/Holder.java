// Stand-in for Minecraft's Holder: only what elsatec_core calls.
package net.minecraft.core;

import java.util.Collection;
import java.util.Set;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    /**
     * A registered value with the tags the host bound to it when tags loaded.
     */
    class Reference<T> implements Holder<T> {
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        public void bindTags(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }
    }
}
