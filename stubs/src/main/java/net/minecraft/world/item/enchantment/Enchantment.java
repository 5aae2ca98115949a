/* Stand-in for Minecraft 1.21.1's Enchantment: a registry entry with no behaviour here. */
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
