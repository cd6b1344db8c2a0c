// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    default T m_203334_() {
        return value();
    }

    /** A registered value: its key and its registry (for tag lookups). */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        /**
         * Registry is ignored; the game's holder keeps its owner.
         */
        Reference(Registry<T> registry, ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
