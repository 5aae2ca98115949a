/* Stand-in for Minecraft 1.21.1's ItemStack: an item and its enchantments; enchanted stacks have the foil. */
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /**
     * Enchantments alone decide; Minecraft also asks the item and the glint-override component.
     */
    public boolean hasFoil() {
        return !enchantments.isEmpty();
    }
}
