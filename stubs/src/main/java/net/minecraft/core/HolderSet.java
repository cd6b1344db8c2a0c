// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    /** The members of one tag. */
    final class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        /**
         * The tag key is ignored; the game keeps it.
         */
        Named(TagKey<T> key, List<Holder<T>> contents) {
            this.contents = List.copyOf(contents);
        }

        @Override
        public Iterator<Holder<T>> iterator() {
            return contents.iterator();
        }
    }
}
