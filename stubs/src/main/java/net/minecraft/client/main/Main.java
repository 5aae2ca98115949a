/* Stand-in for Minecraft 1.21.1's client main, with FML's part of the start (NeoForge 21.1): points the
   game folder, constructs the mods, registers their shaders, initialises LambDynamicLights, opens a
   singleplayer world and ticks the client until it stops or the given ticks are done.
   Arguments: [--gameDir run] [--ticks N] [--config modId, opens that mod's config screen]. */
package net.minecraft.client.main;

import dev.lambdaurora.lambdynlights.LambDynLights;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        Path gameDir = Path.of(options.getOrDefault("--gameDir", "run"));
        int ticks = Integer.parseInt(options.getOrDefault("--ticks", "-1"));
        FMLPaths.loadAbsolutePaths(gameDir);
        Files.createDirectories(FMLPaths.CONFIGDIR.get());

        Minecraft minecraft = new Minecraft(gameDir.toFile());
        List<ModContainer> mods = ModLoader.loadMods();
        List<Map.Entry<ShaderInstance, Consumer<ShaderInstance>>> shaders = new ArrayList<>();
        for (ModContainer mod : mods) mod.getEventBus().post(new RegisterShadersEvent(minecraft.getResourceManager(), shaders));
        for (Map.Entry<ShaderInstance, Consumer<ShaderInstance>> shader : shaders) {
            shader.getValue().accept(shader.getKey());
            LOGGER.info("Loaded shader {}", shader.getKey().getName());
        }
        LambDynLights.load(mods);

        String configMod = options.get("--config");
        if (configMod != null) {
            ModContainer mod = ModList.get().getModContainerById(configMod).orElseThrow(() -> new IllegalArgumentException("No mod " + configMod));
            minecraft.setScreen(mod.getCustomExtension(IConfigScreenFactory.class)
                    .orElseThrow(() -> new IllegalArgumentException(configMod + " has no config screen")).createScreen(mod, null));
        }

        minecraft.startSingleplayer();
        for (int tick = 0; minecraft.isRunning() && tick != ticks; tick++) minecraft.tick();
        LOGGER.info("Stopping!");
    }
}
