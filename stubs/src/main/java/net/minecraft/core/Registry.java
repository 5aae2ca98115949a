/* Stand-in for Minecraft 1.21.1's Registry: the lookups the mod makes. */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation getKey(T value);

    Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key);
}
