package net.mellavex.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.mellavex.config.OutlineConfig;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * The colour outline and runes for an item model.
 *
 * <p>The outline is built from the model's baked quads by {@link OutlineGeometry#thicken}, which produces offset
 * copies with inverted winding so back-face culling keeps just the rim. The runes are drawn through
 * {@link RuneRenderer#draw}.</p>
 */
public final class MoldRenderer {

    /** True while the first-person hand is being drawn. */
    public static boolean renderingHand;

    private MoldRenderer() {
    }

    /**
     * This is a single static flag with no nesting count. Every beginHand needs a matching
     * endHand, or later calls see a stale state.
     */
    public static void beginHand() {
        renderingHand = true;
    }

    public static void endHand() {
        renderingHand = false;
    }

    /** True once the outline shader is loaded. */
    public static boolean shadersReady() {
        return OutlineLayers.OUTLINE_SHADER != null;
    }

    /** Whether {@code stack} should be outlined (the master and item gates pass). */
    public static boolean shouldOutline(ItemStack stack) {
        OutlineConfig cfg = OutlineConfig.get();
        // Null and empty stacks are never outlined. When only enchanted items are allowed, hasFoil
        // decides.
        return cfg.enabled && stack != null && !stack.isEmpty() && (!cfg.onlyEnchanted || stack.hasFoil());
    }

    /** Whether worn armour piece {@code stack} should be outlined (master, armour and item gates pass). */
    public static boolean shouldOutlineArmor(ItemStack stack) {
        OutlineConfig cfg = OutlineConfig.get();
        return cfg.enabled && cfg.armorEnabled && stack != null && !stack.isEmpty()
                && (!cfg.armorOnlyEnchanted || stack.hasFoil());
    }

    /** Whether {@code mode} is a hand view (first or third person). */
    public static boolean isHandContext(ItemDisplayContext mode) {
        return mode == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || mode == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || mode == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || mode == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    }

    /**
     * Whether the outline may draw in {@code mode}: only hand views, and only while the hand is being rendered
     * or third-person outlines are enabled.
     */
    public static boolean allowedHere(ItemDisplayContext mode) {
        if (!isHandContext(mode)) return false;
        // Non-hand views are rejected whatever the config says. In hand views, third-person
        // outlines may also draw outside the first-person hand pass.
        return renderingHand || OutlineConfig.get().thirdPerson;
    }

    /**
     * The material family for the ring colour: 1 diamond / 2 iron / 3 gold / 4 netherite / 0 other,
     * from the item id. Pairs with {@link OutlineConfig#rgb(int)}.
     */
    public static int materialIndex(ItemStack stack) {
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        // The first match wins, and matching is by substring. A path holding both "iron" and
        // "gold" maps to iron, and any "golden_" id maps to gold.
        if (path.contains("netherite")) return OutlineConfig.MATERIAL_NETHERITE;
        if (path.contains("diamond")) return OutlineConfig.MATERIAL_DIAMOND;
        if (path.contains("iron")) return OutlineConfig.MATERIAL_IRON;
        if (path.contains("gold")) return OutlineConfig.MATERIAL_GOLD;
        return OutlineConfig.MATERIAL_DEFAULT;
    }

    /**
     * Draws the colour outline for {@code model} at the item's transform for {@code mode}. Callers gate on
     * {@link #shouldOutline} first.
     *
     * <p>The shell is rebuilt from the baked quads and drawn into the outline layer, which is flushed
     * afterwards.</p>
     */
    public static void drawOutline(
            ItemStack stack,
            ItemDisplayContext mode,
            boolean leftHanded,
            PoseStack poseStack,
            MultiBufferSource provider,
            int light,
            int overlay,
            BakedModel model) {
        OutlineConfig cfg = OutlineConfig.get();
        if (OutlineLayers.OUTLINE_SHADER == null) return;   // shader not loaded

        float[] rgb = cfg.rgb(materialIndex(stack));

        // Build the shell in model-local space with the hand pass suspended while the quads are read
        Boolean prevHandPass = HmiCompat.suspendHandPass();
        List<BakedQuad> grown;
        try {
            grown = OutlineGeometry.thicken(OutlineGeometry.collectQuads(model), cfg.thickness);
        } finally {
            HmiCompat.restoreHandPass(prevHandPass);
        }
        // The list is empty when the model has no quads or every quad is degenerate. In that case
        // the pose push and the flush are skipped.
        if (grown.isEmpty()) return;

        // Draw at the item's display transform, centred on the block origin
        poseStack.pushPose();
        model.getTransforms().getTransform(mode).apply(leftHanded, poseStack);
        // Baked quads span the 0..1 block cube. This shift, applied after the display transform,
        // centres them on the origin.
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        drawPass(poseStack, provider, grown, OutlineLayers.OUTLINE, rgb, overlay);
        // The pop undoes both the display transform and the translate, so the caller's pose is
        // left unchanged.
        poseStack.popPose();
    }

    /**
     * Draws the rune layer for {@code stack} over the model's quads, when runes are enabled and the rune
     * shader is loaded.
     */
    public static void drawRunes(
            ItemStack stack,
            PoseStack poseStack,
            MultiBufferSource provider,
            int overlay,
            BakedModel model) {
        OutlineConfig cfg = OutlineConfig.get();
        if (!cfg.runes || OutlineLayers.RUNE_SHADER == null) return;

        Boolean prevHandPass = HmiCompat.suspendHandPass();
        List<BakedQuad> quads;
        try {
            quads = OutlineGeometry.collectQuads(model);
        } finally {
            HmiCompat.restoreHandPass(prevHandPass);
        }
        if (quads.isEmpty()) return;
        // Flush pending draws before the runes are written
        if (provider instanceof MultiBufferSource.BufferSource immediate) immediate.endBatch();
        RuneRenderer.draw(stack, quads, poseStack, provider, overlay);
        if (provider instanceof MultiBufferSource.BufferSource immediate) immediate.endBatch(OutlineLayers.RUNE);
    }

    /** Draws {@code quads} once into {@code layer} at {@code rgb} and flushes the batch. */
    private static void drawPass(
            PoseStack poseStack,
            MultiBufferSource provider,
            List<BakedQuad> quads,
            RenderType layer,
            float[] rgb,
            int overlay) {
        VertexConsumer consumer = provider.getBuffer(layer);
        OutlineGeometry.render(poseStack.last(), consumer, quads, rgb[0], rgb[1], rgb[2], 1f,
                LightTexture.FULL_BRIGHT, overlay);
        if (provider instanceof MultiBufferSource.BufferSource source) source.endBatch(layer);
    }
}
