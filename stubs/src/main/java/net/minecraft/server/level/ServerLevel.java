/* Stand-in for Minecraft 1.21.1's ServerLevel: block states by position and the day time. */
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private long dayTime;

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return !state.equals(blocks.put(pos, state));
    }

    public void setDayTime(long time) {
        dayTime = time;
    }
}
