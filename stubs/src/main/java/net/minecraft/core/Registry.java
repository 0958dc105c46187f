// Stand-in for Minecraft 26.x: a registry: values by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public void register(Identifier id, T value) {
        ResourceKey<T> entryKey = ResourceKey.create(key, id);
        // A repeated key silently replaces its entry here, but Minecraft's registries reject
        // duplicate keys.
        entries.put(entryKey, new Holder.Reference<>(entryKey, value));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return Optional.ofNullable(entries.get(entryKey));
    }
}
