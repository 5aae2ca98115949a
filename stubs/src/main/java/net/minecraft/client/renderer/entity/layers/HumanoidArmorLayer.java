/* Stand-in for Minecraft 1.21.1's HumanoidArmorLayer: only the mixin target's name. */
package net.minecraft.client.renderer.entity.layers;

public class HumanoidArmorLayer {
}
