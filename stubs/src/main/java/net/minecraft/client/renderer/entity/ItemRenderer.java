/* Stand-in for Minecraft 1.21.1's ItemRenderer: only the mixin target's name. */
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
