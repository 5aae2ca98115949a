/* Stand-in for Minecraft 1.21.1's BuiltInRegistries: the item registry, filled by Items. */
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);

    private BuiltInRegistries() {
    }
}
