package net.mellavex;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.mellavex.config.OutlineConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

/** Test fixtures: a game folder, the mod's shaders loaded as the game loads them, and small models. */
public final class TestGame {
    private TestGame() {
    }

    /** Points FML and a new client at {@code dir}, with default settings loaded from an empty file. */
    public static Minecraft start(Path dir) throws IOException {
        FMLPaths.loadAbsolutePaths(dir);
        Files.createDirectories(config().getParent());
        Files.writeString(config(), "");
        OutlineConfig.load();
        return new Minecraft(dir.toFile());
    }

    public static Path config() {
        return FMLPaths.CONFIGDIR.get().resolve("mellavex.json");
    }

    /** Constructs the mod on its own bus, posts RegisterShadersEvent and hands each shader to its consumer. */
    public static void loadShaders() {
        IEventBus bus = BusBuilder.builder().build();
        new MellaVexClient(bus, new ModContainer(MellaVexClient.MOD_ID, bus, Map.of()));
        List<Map.Entry<ShaderInstance, Consumer<ShaderInstance>>> shaders = new ArrayList<>();
        bus.post(new RegisterShadersEvent(ResourceManager.CLASSPATH, shaders));
        shaders.forEach(shader -> shader.getValue().accept(shader.getKey()));
    }

    public static ItemStack enchanted(Item item) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(Holder.direct(new Enchantment()), 1);
        return stack;
    }

    /** A baked quad facing SOUTH at depth z over 0..1 in x and y, uv 0..1, on a sprite with no image. */
    public static BakedQuad quad(float z) {
        float[][] corners = {{0, 1}, {0, 0}, {1, 0}, {1, 1}};
        int[] data = new int[32];
        for (int v = 0; v < 4; v++) {
            data[v * 8] = Float.floatToRawIntBits(corners[v][0]);
            data[v * 8 + 1] = Float.floatToRawIntBits(corners[v][1]);
            data[v * 8 + 2] = Float.floatToRawIntBits(z);
            data[v * 8 + 4] = Float.floatToRawIntBits(corners[v][0]);
            data[v * 8 + 5] = Float.floatToRawIntBits(1 - corners[v][1]);
        }
        TextureAtlasSprite sprite = new TextureAtlasSprite(
                new SpriteContents(null), 0, 1, 0, 1);
        return new BakedQuad(data, -1, Direction.SOUTH, sprite, true);
    }

    /** An item model of one unculled quad, with no display transforms. */
    public static BakedModel itemModel() {
        return new BakedModel() {
            @Override
            public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
                return side == null ? List.of(quad(0.5f)) : List.of();
            }

            @Override
            public ItemTransforms getTransforms() {
                return ItemTransforms.NO_TRANSFORMS;
            }
        };
    }

    /** An entity model of one 1x1 quad at z = 0 facing +z, uv 0..1. */
    public static Model armorModel() {
        return new Model() {
            @Override
            public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
                float[][] corners = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
                for (float[] c : corners) {
                    buffer.addVertex(c[0], c[1], 0f, color, c[0], 1 - c[1], overlay, light, 0f, 0f, 1f);
                }
            }
        };
    }

    /** A buffer source that keeps every layer's vertices for the test to read. */
    public static final class Buffers implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> layers = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return layers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public List<BufferBuilder.Vertex> vertices(RenderType type) {
            return layers.containsKey(type) ? layers.get(type).vertices : List.of();
        }
    }
}
