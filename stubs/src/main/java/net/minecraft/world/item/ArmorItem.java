/* Stand-in for Minecraft 1.21.1's ArmorItem: an item worn in an armour slot. */
package net.minecraft.world.item;

public class ArmorItem extends Item {
}
