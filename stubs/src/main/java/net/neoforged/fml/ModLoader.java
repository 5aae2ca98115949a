/* Stand-in for FML's mod loading (NeoForge 21.1): reads each META-INF/neoforge.mods.toml on the classpath,
   gives every mod listed a container with its own mod bus, and constructs the @Mod classes beside the
   file that run on the client. */
package net.neoforged.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("FML");

    private ModLoader() {
    }

    /** Loads every mod on the classpath; ModList.get() lists them all before the first is constructed. */
    public static List<ModContainer> loadMods() throws IOException, ReflectiveOperationException {
        List<ModContainer> mods = new ArrayList<>();
        Map<String, Class<?>> entryClasses = new HashMap<>();
        for (Path toml : classpath("META-INF/neoforge.mods.toml")) {
            // Only mods and modproperties are read; NeoForge also checks fields such as
            // loaderVersion and license.
            CommentedConfig config = TomlFormat.instance().createParser().parse(Files.readString(toml));
            findModClasses(toml.getParent().getParent(), entryClasses);
            for (Config mod : config.<List<Config>>get("mods")) {
                String id = mod.get("modId");
                Config properties = config.get(List.of("modproperties", id));
                mods.add(new ModContainer(id, BusBuilder.builder().build(),
                        properties == null ? Map.of() : properties.valueMap()));
            }
        }
        new ModList(mods);
        // Construction follows classpath and file order; NeoForge sorts mods by declared
        // dependencies first.
        for (ModContainer mod : mods) {
            Class<?> entry = entryClasses.get(mod.getModId());
            if (entry == null) continue;
            // Takes the first public constructor; NeoForge requires exactly one.
            Constructor<?> constructor = entry.getConstructors()[0];
            // Any other parameter type gets Dist.CLIENT, where NeoForge fails on types it does not
            // inject.
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? mod.getEventBus() : type == ModContainer.class ? mod : Dist.CLIENT)
                    .toArray());
            LOGGER.info("Constructed mod {}", mod.getModId());
        }
        // No lifecycle events such as FMLCommonSetupEvent are posted to the mod buses, unlike
        // NeoForge.
        return mods;
    }

    private static void findModClasses(Path root, Map<String, Class<?>> found) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    Class<?> type = Class.forName(name, false, loader());
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) found.put(mod.value(), type);
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // not a loadable class, such as module-info
                }
            }
        }
    }

    /** Every classpath location of the named file or folder, inside jars too. */
    public static List<Path> classpath(String name) throws IOException {
        List<Path> found = new ArrayList<>();
        for (URL url : Collections.list(loader().getResources(name))) {
            try {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened by an earlier call
                    }
                }
                found.add(Path.of(uri));
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return found;
    }

    private static ClassLoader loader() {
        return Thread.currentThread().getContextClassLoader();
    }
}
