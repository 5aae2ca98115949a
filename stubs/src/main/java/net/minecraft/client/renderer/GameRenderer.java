/* Stand-in for Minecraft 1.21.1's GameRenderer: only the mixin target's name. */
package net.minecraft.client.renderer;

public class GameRenderer {
}
