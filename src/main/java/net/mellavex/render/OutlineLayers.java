package net.mellavex.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.mellavex.MellaVexClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

/**
 * The render types the outline draws through.
 *
 * <p>One entity outline layer is created per texture and kept for reuse.</p>
 */
public final class OutlineLayers extends RenderStateShard {

    /** The outline shader; {@code null} until it is loaded. */
    public static ShaderInstance OUTLINE_SHADER;

    /** The rune shader; {@code null} until it is loaded. */
    public static ShaderInstance RUNE_SHADER;

    /** The rune texture the rune shader samples. */
    public static final ResourceLocation RUNE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(MellaVexClient.MOD_ID, "textures/rune.png");

    /** Layers keyed by their texture. */
    private static final Map<ResourceLocation, RenderType> ENTITY_LAYERS = new HashMap<>();

    /**
     * CULL drops the outward faces of the reversed copies, so only the rim stays visible. Writing
     * colour only keeps the shell out of the depth buffer. The first boolean is crumbling and the
     * second is sort-on-upload, which only the translucent rune layer enables.
     */
    public static final RenderType OUTLINE = RenderType.create(
            "mellavex_outline",
            DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS,
            1536,
            false,
            false,
            RenderType.CompositeState.builder()
                    .setShaderState(new ShaderStateShard(() -> OUTLINE_SHADER))
                    .setTextureState(new TextureStateShard(TextureAtlas.LOCATION_BLOCKS, false, true))
                    .setTransparencyState(NO_TRANSPARENCY)
                    .setCullState(CULL)
                    .setDepthTestState(LEQUAL_DEPTH_TEST)
                    .setWriteMaskState(COLOR_WRITE)
                    .createCompositeState(false));

    /**
     * The rune layer: translucent, double-sided, depth-tested with LEQUAL and writing colour only.
     */
    public static final RenderType RUNE = RenderType.create(
            "mellavex_rune",
            DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS,
            1536,
            false,
            true,
            RenderType.CompositeState.builder()
                    .setShaderState(new ShaderStateShard(() -> RUNE_SHADER))
                    .setTextureState(new TextureStateShard(RUNE_TEXTURE, false, false))
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .setCullState(NO_CULL)
                    .setDepthTestState(LEQUAL_DEPTH_TEST)
                    .setWriteMaskState(COLOR_WRITE)
                    .createCompositeState(false));

    /**
     * The model drawn into {@link GlowHalo}'s mask target with the outline shader, no
     * culling, no depth test and no blending; the main render target is bound again afterwards.
     */
    public static final RenderType GLOW_MASK = RenderType.create(
            "mellavex_glow_mask",
            DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS,
            1536,
            false,
            false,
            RenderType.CompositeState.builder()
                    .setShaderState(new ShaderStateShard(() -> OUTLINE_SHADER))
                    .setTextureState(new TextureStateShard(TextureAtlas.LOCATION_BLOCKS, false, true))
                    .setTransparencyState(NO_TRANSPARENCY)
                    .setCullState(NO_CULL)
                    .setDepthTestState(NO_DEPTH_TEST)
                    .setWriteMaskState(COLOR_WRITE)
                    // Redirect output to the halo mask while this layer draws, if it exists
                    .setOutputState(new OutputStateShard("mellavex_glow_target",
                            () -> {
                                // With no mask target, output stays on whatever target is already
                                // bound. The clear step always rebinds the main target.
                                if (GlowHalo.mask != null) {
                                    GlowHalo.mask.bindWrite(false);
                                }
                            },
                            () -> Minecraft.getInstance().getMainRenderTarget().bindWrite(false)))
                    .createCompositeState(false));

    /**
     * The outline layer for a single entity texture. Built on demand and cached.
     *
     * @param texture the entity texture to outline with
     * @return the (cached) outline layer for it
     */
    public static RenderType entityOutline(ResourceLocation texture) {
        // Each distinct texture gets its own layer, and entries are never removed. All cached
        // layers share one name and differ only in the texture they bind.
        return ENTITY_LAYERS.computeIfAbsent(texture, id -> RenderType.create(
                "mellavex_entity_outline",
                DefaultVertexFormat.NEW_ENTITY,
                VertexFormat.Mode.QUADS,
                1536,
                false,
                false,
                RenderType.CompositeState.builder()
                        .setShaderState(new ShaderStateShard(() -> OUTLINE_SHADER))
                        .setTextureState(new TextureStateShard(id, false, false))
                        .setTransparencyState(NO_TRANSPARENCY)
                        .setCullState(CULL)
                        .setDepthTestState(LEQUAL_DEPTH_TEST)
                        .setWriteMaskState(COLOR_WRITE)
                        .createCompositeState(false)));
    }

    /**
     * Private and not called here. Extending RenderStateShard gives access to its protected shard
     * classes and constants used above.
     */
    private OutlineLayers(final String name, final Runnable setup, final Runnable clear) {
        super(name, setup, clear);
    }
}
