/* Stand-in for Minecraft 1.21.1's Language: en_us from every assets/<namespace>/lang on the classpath. */
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.neoforged.fml.ModLoader;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() throws IOException {
        for (Path assets : ModLoader.classpath("assets")) {
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                    // Values go in as written, unlike Minecraft, which rewrites %d and %f format
                    // codes to %s when it loads a language file.
                    entries.putAll(new Gson().<Map<String, String>>fromJson(Files.readString(lang),
                            new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            try {
                instance = new Language();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /** The text for the key, or the key itself. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
