/* Stand-in for Minecraft 1.21.1's ServerPlayer: game mode, level and teleports. */
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private ServerLevel level;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public boolean setGameMode(GameType mode) {
        boolean changed = mode != gameMode;
        gameMode = mode;
        return changed;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        // Only the level and position are stored; Minecraft also syncs the client or changes
        // dimension.
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
    }
}
