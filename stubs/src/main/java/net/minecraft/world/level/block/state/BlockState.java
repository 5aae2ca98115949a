/* Stand-in for Minecraft 1.21.1's BlockState: the state of one block. */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
}
