/* Stand-in for Minecraft 1.21.1's MappedRegistry: values by key, both ways. */
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> name;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> name) {
        this.name = name;
    }

    /**
     * Registering an id or value twice overwrites instead of throwing as Minecraft's registry
     * does.
     */
    public T register(ResourceLocation id, T value) {
        ResourceKey<T> key = ResourceKey.create(name, id);
        byKey.put(key, new Holder.Reference<>(key, value));
        ids.put(value, id);
        return value;
    }

    @Override
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    @Override
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = byKey.get(key);
        if (holder == null) throw new IllegalStateException("Missing key in " + name + ": " + key);
        return holder;
    }
}
