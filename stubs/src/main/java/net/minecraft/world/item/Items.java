/* Stand-in for Minecraft 1.21.1's Items: the items the mod and its tests name, under their vanilla ids. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    /**
     * Tools, trident, shield and mace are plain Items here, so instanceof checks for Minecraft's
     * SwordItem, AxeItem, TridentItem and the like fail on them.
     */
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item());
    public static final Item IRON_AXE = register("iron_axe", new Item());
    public static final Item GOLDEN_PICKAXE = register("golden_pickaxe", new Item());
    public static final Item NETHERITE_SHOVEL = register("netherite_shovel", new Item());
    public static final Item TRIDENT = register("trident", new Item());
    public static final Item SHIELD = register("shield", new Item());
    public static final Item MACE = register("mace", new Item());
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new ArmorItem());
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new ArmorItem());
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new ArmorItem());
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new ArmorItem());
    public static final Item GOLDEN_HELMET = register("golden_helmet", new ArmorItem());
    public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", new ArmorItem());
    public static final Item GOLDEN_LEGGINGS = register("golden_leggings", new ArmorItem());
    public static final Item GOLDEN_BOOTS = register("golden_boots", new ArmorItem());
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new ArmorItem());

    private Items() {
    }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
    }
}
