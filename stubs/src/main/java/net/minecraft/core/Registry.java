// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A mutable id -> value registry with holders and tags. A registry with a default key answers unknown lookups with it. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> holders = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<T>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * This registry never freezes, so registering works at any time, whereas Minecraft's built-in
     * registries throw once they are frozen after startup.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.location());
        if (holders.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        byId.put(id, value);
        holders.put(value, new Holder.Reference<>(this, ResourceKey.create(key, id), value));
        return value;
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultKey == null ? value : byId.get(defaultKey);
    }

    public Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = holders.get(value);
        return holder != null ? holder.key().location() : defaultKey;
    }

    @Nullable
    public ResourceLocation m_7981_(T value) {
        return getKey(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    public Collection<T> values() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public Iterator<T> iterator() {
        return values().iterator();
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = holders.get(value);
        // An unregistered value throws here, whereas Minecraft's mapped registries wrap such a
        // value in a direct holder instead.
        if (holder == null) throw new IllegalStateException("Unregistered value " + value + " in " + key.location());
        return holder;
    }

    /** Replaces all tag contents of this registry. */
    public void bindTags(Map<TagKey<T>, List<T>> contents) {
        tags.clear();
        contents.forEach((tag, values) -> tags.put(tag, List.copyOf(values)));
    }

    public List<T> getTagValues(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        List<T> values = tags.get(tag);
        if (values == null) return Optional.empty();
        List<Holder<T>> members = new ArrayList<>();
        for (T value : values) members.add(wrapAsHolder(value));
        return Optional.of(new HolderSet.Named<>(tag, members));
    }

    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        return getTag(tag);
    }

    public Stream<TagKey<T>> getTagNames() {
        return new ArrayList<>(tags.keySet()).stream();
    }

    public Stream<TagKey<T>> m_203613_() {
        return getTagNames();
    }
}
