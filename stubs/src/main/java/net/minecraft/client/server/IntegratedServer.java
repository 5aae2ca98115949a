/* Stand-in for Minecraft 1.21.1's IntegratedServer: one level and player, an enchantment registry
   holding every key in Enchantments, and the tasks handed to execute run on its next tick. */
package net.minecraft.client.server;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class IntegratedServer {
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess;

    public IntegratedServer() {
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        for (Field field : Enchantments.class.getFields()) {
            try {
                // Each key gets a blank Enchantment, where Minecraft's come from data with their
                // effects, costs and levels.
                enchantments.register(((ResourceKey<?>) field.get(null)).location(), new Enchantment());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        registryAccess = new RegistryAccess(Map.of(Registries.ENCHANTMENT, enchantments));
        playerList.getPlayers().add(new ServerPlayer(new ServerLevel()));
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        // Only runs queued tasks; Minecraft's tick also advances its levels and players.
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
