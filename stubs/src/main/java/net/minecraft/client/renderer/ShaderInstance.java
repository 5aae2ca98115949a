/* Stand-in for Minecraft 1.21.1's ShaderInstance: reads assets/<ns>/shaders/core/<name>.json through
   the provider, checks its vertex and fragment programs are there, and makes the uniforms it declares.
   Nothing is compiled: there is no GPU. */
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    private final Map<String, Uniform> uniforms = new HashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        name = id.toString();
        JsonObject json;
        try (InputStream in = provider.getResourceOrThrow(core(id, ".json")).open()) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Only opens each program to see that it exists; Minecraft compiles and links them.
            provider.getResourceOrThrow(core(ResourceLocation.parse(json.get("vertex").getAsString()), ".vsh")).open().close();
            provider.getResourceOrThrow(core(ResourceLocation.parse(json.get("fragment").getAsString()), ".fsh")).open().close();
            // Needs a uniforms array or the shader is invalid; Minecraft treats it as optional and
            // also reads each uniform's type and values.
            for (JsonElement element : json.getAsJsonArray("uniforms")) {
                JsonObject uniform = element.getAsJsonObject();
                String uniformName = uniform.get("name").getAsString();
                uniforms.put(uniformName, new Uniform(uniformName, uniform.get("count").getAsInt()));
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader " + name, e);
        }
    }

    private static ResourceLocation core(ResourceLocation id, String extension) {
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "shaders/core/" + id.getPath() + extension);
    }

    public String getName() {
        return name;
    }

    /** The uniform, or null when the shader file does not declare it. */
    public Uniform getUniform(String uniformName) {
        return uniforms.get(uniformName);
    }
}
