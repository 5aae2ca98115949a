package net.mellavex.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.mellavex.config.OutlineConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.opengl.GL11;

/**
 * Glow pass for enchanted held items: the thickened geometry is drawn into a full-size mask,
 * downsampled, blurred at quarter resolution and composited additively onto the main target.
 *
 * Pipeline: mask -> downsample into A at 1/4 -> separable blur A->B, B->N (first round) ->
 * N->B, B->A (second round, 2.5x spread) -> composite of N (narrow) and A (wide) onto the main
 * target.
 *
 * glowSize scales the blur spread relative to the quarter-res height; glowIntensity scales both
 * composite weights.
 */
public final class GlowHalo {
    private GlowHalo() {}

    private static final int DOWNSCALE = 4;
    private static final float BASE_SIGMA = 0.1f;          // fraction of the quarter-res height
    private static final float KERNEL_SIGMA = 3.0f;        // divisor turning sigma into the per-tap spread
    private static final float SECOND_ROUND = 2.5f;        // the second round spreads 2.5x further
    private static final float NARROW_WEIGHT = 0.30f;      // composite weights,
    private static final float WIDE_WEIGHT = 2.30f;        // both scaled by glowIntensity
    private static final float FAR = 0.9998f;              // depth of the composite quad

    public static ShaderInstance DOWN_SHADER;
    public static ShaderInstance BLUR_SHADER;
    public static ShaderInstance COMPOSITE_SHADER;

    // Main-target-sized target the glow mask is drawn into.
    static TextureTarget mask;
    private static TextureTarget blurA; // quarter-res downsample / final wide blur
    private static TextureTarget blurB; // quarter-res ping
    private static TextureTarget blurN; // quarter-res: the narrow first-round result, kept apart
    private static boolean captured;

    public static boolean shouldGlow(ItemStack stack) {
        // hasFoil marks an enchanted glint. Armor never glows here, even when enchanted.
        return OutlineConfig.get().glow && stack != null && !stack.isEmpty()
                && stack.hasFoil() && !(stack.getItem() instanceof ArmorItem);
    }

    private static boolean ready() {
        return DOWN_SHADER != null && BLUR_SHADER != null && COMPOSITE_SHADER != null
                && OutlineLayers.OUTLINE_SHADER != null;
    }

    /** Called at the start of hand rendering: allocates at the current window size (follows resize). */
    public static void beginHand() {
        // Reset every frame, so endHand does nothing when no glowing item was captured.
        captured = false;
        if (!OutlineConfig.get().glow || !ready()) return;
        RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
        int mw = main.width, mh = main.height;
        // Integer division floored at 1: a 1920x1080 target gives 480x270 blur targets, and a
        // window under 4 px still gets 1x1.
        int bw = Math.max(1, mw / DOWNSCALE), bh = Math.max(1, mh / DOWNSCALE);
        mask = fit(mask, mw, mh);
        blurA = fit(blurA, bw, bh);
        blurB = fit(blurB, bw, bh);
        blurN = fit(blurN, bw, bh);
        // The mask starts fully transparent each frame.
        mask.setClearColor(0f, 0f, 0f, 0f);
        mask.clear(Minecraft.ON_OSX);
        // Clearing binds the mask, so the main target is rebound for the rest of hand rendering.
        main.bindWrite(true);
    }

    private static TextureTarget fit(TextureTarget t, int w, int h) {
        if (t == null) {
            // Linear filtering: the composite samples the 1/4-res blur magnified 4x.
            t = new TextureTarget(w, h, false, Minecraft.ON_OSX);
            t.setFilterMode(GL11.GL_LINEAR);
        } else if (t.width != w || t.height != h) {
            // Resizing rebuilds the buffers, so linear filtering is set again.
            t.resize(w, h, Minecraft.ON_OSX);
            t.setFilterMode(GL11.GL_LINEAR);
        }
        return t;
    }

    /** Per-layer hook: thickened + tinted mask geometry into the mask target. */
    public static void capture(ItemStack stack, PoseStack poseStack, MultiBufferSource buffer,
                               int overlay, BakedModel model) {
        // mask stays null until a beginHand runs with glow on and all shaders loaded.
        if (!MoldRenderer.renderingHand || mask == null || !ready()) return;
        if (!shouldGlow(stack)) return;
        OutlineConfig cfg = OutlineConfig.get();

        // Thickened geometry, collected with the HMI hand flag suspended.
        List<BakedQuad> quads;
        // Restored in finally, so a throw from thicken or collectQuads can't leave the flag
        // switched off.
        Boolean pass = HmiCompat.suspendHandPass();
        try {
            quads = OutlineGeometry.thicken(OutlineGeometry.collectQuads(model), cfg.thickness);
        } finally {
            HmiCompat.restoreHandPass(pass);
        }
        if (quads.isEmpty()) return;

        // Flush pending batches before drawing the mask.
        if (buffer instanceof MultiBufferSource.BufferSource bs) bs.endBatch();

        float[] rgb = cfg.glowRgb(MoldRenderer.materialIndex(stack));
        VertexConsumer vc = buffer.getBuffer(OutlineLayers.GLOW_MASK);
        OutlineGeometry.render(poseStack.last(), vc, quads, rgb[0], rgb[1], rgb[2], 1f, LightTexture.FULL_BRIGHT, overlay);

        // End the mask batch right away.
        if (buffer instanceof MultiBufferSource.BufferSource bs) bs.endBatch(OutlineLayers.GLOW_MASK);
        captured = true;
    }

    /** Teardown at the end of hand rendering: blur the mask, composite the halo to the main target. */
    public static void endHand() {
        if (!captured || !ready()) return;
        captured = false;
        OutlineConfig cfg = OutlineConfig.get();
        RenderTarget main = Minecraft.getInstance().getMainRenderTarget();

        // Offscreen passes draw unconditionally: no depth test or write, no blending, no culling.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableBlend();
        RenderSystem.disableCull();

        // 1. downsample the mask into blurA
        pass(DOWN_SHADER, mask, blurA, 0f, 0f, 0f);

        // 2. two separable blur rounds; the first result stays in blurN, the second, wider one
        // ends up in blurA.
        float sigma = BASE_SIGMA * Math.max(0.1f, cfg.glowSize) * blurA.height;
        // Example: glowSize 1 and a 270-px-high blurA give sigma 0.1 * 1 * 270 = 27 and d1 = 27 /
        // (3 * sqrt(7.25)) ≈ 3.34 texels, or about 8.36 in the second round. A glowSize under 0.1
        // counts as 0.1.
        float d1 = sigma / (KERNEL_SIGMA * (float) Math.sqrt(2 * 3.625f));
        // Each round runs horizontal then vertical. blurN takes the narrow result before blurB is
        // reused as scratch for the wide round.
        pass(BLUR_SHADER, blurA, blurB, 1f, 0f, d1);
        pass(BLUR_SHADER, blurB, blurN, 0f, 1f, d1);
        pass(BLUR_SHADER, blurN, blurB, 1f, 0f, d1 * SECOND_ROUND);
        pass(BLUR_SHADER, blurB, blurA, 0f, 1f, d1 * SECOND_ROUND);

        // 3. composite additively onto the main target (depth test LESS at the far quad depth)
        main.bindWrite(true);
        RenderSystem.enableDepthTest();
        // With LESS at depth 0.9998, the halo lands only where the stored depth is still above
        // that value, so anything already drawn nearer keeps the halo off itself.
        RenderSystem.depthFunc(GL11.GL_LESS);
        RenderSystem.enableBlend();
        // Per channel the result is src + dst * (1 - src): with inputs in 0..1 it stays at most 1,
        // and a src of 0 leaves the target unchanged.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR);
        // A negative intensity clamps to 0, which zeroes both weights.
        float intensity = Math.max(0f, cfg.glowIntensity);
        COMPOSITE_SHADER.getUniform("Weights").set(NARROW_WEIGHT * intensity, WIDE_WEIGHT * intensity);
        RenderSystem.setShaderTexture(0, blurN.getColorTextureId()); // narrow round
        RenderSystem.setShaderTexture(1, blurA.getColorTextureId()); // wide round
        drawFullScreenQuad(COMPOSITE_SHADER, FAR);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        // Leaves the depth test on with LEQUAL, depth writes and culling on, and blending off with
        // the default blend function.
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
    }

    /** One fullscreen pass: set Texel/Direction/Spread, render from's color texture into to. */
    private static void pass(ShaderInstance shader, RenderTarget from, RenderTarget to,
                             float dx, float dy, float spread) {
        to.bindWrite(true);
        // Texel comes from the source target, so the downsample steps in full-resolution texels
        // and the blur in quarter-resolution ones.
        shader.getUniform("Texel").set(1f / from.width, 1f / from.height);
        if (shader == BLUR_SHADER) {
            shader.getUniform("Direction").set(dx, dy);
            shader.getUniform("Spread").set(spread);
        }
        RenderSystem.setShaderTexture(0, from.getColorTextureId());
        // Offscreen passes draw at depth 0, which has no effect because the depth test is off.
        drawFullScreenQuad(shader, 0f);
    }

    /** NDC-space quad at the given depth. */
    private static void drawFullScreenQuad(ShaderInstance shader, float z) {
        RenderSystem.setShader(() -> shader);
        BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        bb.addVertex(-1f, -1f, z);
        bb.addVertex(1f, -1f, z);
        bb.addVertex(1f, 1f, z);
        bb.addVertex(-1f, 1f, z);
        BufferUploader.drawWithShader(bb.buildOrThrow());
    }
}
