package net.mellavex.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * Draws an outline shell around an entity model.
 *
 * <p>The model is rendered once into a collector to capture its emitted vertices; each group of four is then
 * expanded into four offset copies with reversed winding and written into the outline layer. Nothing is drawn
 * when the shader is missing, the thickness is not positive, or the model emitted fewer than four vertices.</p>
 */
public final class ModelOutline {

    /** Model units per texel (16 texels per block). */
    private static final float UNITS_PER_TEXEL = 1f / 16f;
    /** Extra push along the normal so the shell does not sit co-planar with the model. */
    private static final float Z_NUDGE = 0.0001f;

    private ModelOutline() {
    }

    /**
     * The outline for a whole model drawn through the per-texture entity outline layer.
     *
     * @param model     the model whose own quads are re-rendered as the shell
     * @param poseStack the in-use stack, at the model's own origin space
     * @param provider  the buffer source (flushed after writing)
     * @param texture   the model's texture
     * @param light     brightness to render the shell at
     * @param rgb       {r, g, b} colour
     * @param texels    shell thickness in texels
     */
    public static void draw(
            Model model,
            PoseStack poseStack,
            MultiBufferSource provider,
            ResourceLocation texture,
            int light,
            float[] rgb,
            float texels) {
        draw(model, poseStack, provider, OutlineLayers.entityOutline(texture), UnaryOperator.identity(), light, rgb, texels);
    }

    /**
     * The outline for a whole model drawn into {@code layer}. {@code remap} wraps the layer's consumer before
     * any vertex is written.
     */
    public static void draw(
            Model model,
            PoseStack poseStack,
            MultiBufferSource provider,
            RenderType layer,
            UnaryOperator<VertexConsumer> remap,
            int light,
            float[] rgb,
            float texels) {
        // Both gates are checked before the model is rendered into the collector, so a missing
        // shader or a thickness of zero or less costs no vertex work.
        if (OutlineLayers.OUTLINE_SHADER == null || texels <= 0f) return;
        List<float[]> verts = collect(model, poseStack, light);
        // Fewer than four vertices cannot form a single quad, so there is nothing to expand.
        if (verts.size() < 4) return;   // the model emitted nothing useful
        VertexConsumer out = remap.apply(provider.getBuffer(layer));
        grow(verts, out, rgb, texels * UNITS_PER_TEXEL, light);
        // Only a BufferSource is flushed here. Any other provider leaves the batch for its owner
        // to end.
        if (provider instanceof MultiBufferSource.BufferSource source) source.endBatch(layer);
    }

    /**
     * Renders the model once into a collector and returns its emitted vertices {x, y, z, u, v, nx, ny, nz}
     * in emission order.
     */
    public static List<float[]> collect(Model model, PoseStack poseStack, int light) {
        Collector collector = new Collector();
        // The collector discards colour and overlay, so the white colour and NO_OVERLAY do not
        // affect the captured data.
        model.renderToBuffer(poseStack, collector, light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        return collector.verts;
    }

    /** Expand each collected quad outward and write the shell into {@code out} in a flat colour. */
    private static void grow(List<float[]> verts, VertexConsumer out, float[] rgb, float scale, int light) {
        // Packs ARGB with alpha forced to 255. Each channel must lie in [0, 1]; for example, {1,
        // 0.5, 0} gives 0xFFFF7F00.
        final int color = 0xFF000000
                | ((int) (rgb[0] * 255f) << 16) | ((int) (rgb[1] * 255f) << 8) | (int) (rgb[2] * 255f);
        // Vertices are taken four at a time in emission order. One to three trailing vertices that
        // do not fill a quad are ignored.
        for (int q = 0; q + 3 < verts.size(); q += 4) {
            float[] v0 = verts.get(q), v1 = verts.get(q + 1), v2 = verts.get(q + 2), v3 = verts.get(q + 3);
            Vector3f centre = new Vector3f((v0[0] + v1[0] + v2[0] + v3[0]) / 4, (v0[1] + v1[1] + v2[1] + v3[1]) / 4,
                    (v0[2] + v1[2] + v2[2] + v3[2]) / 4);
            Vector3f a = new Vector3f(v0[0], v0[1], v0[2]).sub(centre);
            Vector3f b = new Vector3f(v1[0], v1[1], v1[2]).sub(centre);
            // With corners relative to the centroid at a=(-1,-1) and b=(1,-1), a+b=(0,-2) and
            // a-b=(-2,0) run along the two edges. Their normalised sum and difference are
            // diagonals of length scale·√2.
            Vector3f side1 = new Vector3f(a).add(b), side2 = new Vector3f(a).sub(b);
            // If the first two corners coincide or mirror each other through the centre, no axis
            // can be derived. The quad is skipped rather than normalising a zero vector.
            if (side1.lengthSquared() < 1e-9f || side2.lengthSquared() < 1e-9f) continue;
            side1.normalize();
            side2.normalize();
            Vector3f diagA = new Vector3f(side1).add(side2).mul(scale), diagB = new Vector3f(side1).sub(side2).mul(scale);
            // Only the first vertex's normal is used. A vertex whose normal was never set holds
            // zeros, so the whole quad is skipped.
            Vector3f normal = new Vector3f(v0[5], v0[6], v0[7]);
            if (normal.lengthSquared() < 1e-9f) continue;
            // A thickness of 1 texel pushes the shell 0.0625 + 0.0001 units outward.
            normal.normalize().mul(scale + Z_NUDGE);
            float[][] quad = {v0, v1, v2, v3};
            for (Vector3f shift : new Vector3f[] {diagA, diagB, new Vector3f(diagA).negate(), new Vector3f(diagB).negate()}) {
                for (int i = 3; i >= 0; i--) {             // reversed winding, so back-face culling keeps the rim
                    float[] v = quad[i];
                    // The normal is negated to match the reversed winding, so the copy faces
                    // inward.
                    out.addVertex(v[0] + shift.x + normal.x, v[1] + shift.y + normal.y, v[2] + shift.z + normal.z, color,
                            v[3], v[4], OverlayTexture.NO_OVERLAY, light, -normal.x, -normal.y, -normal.z);
                }
            }
        }
    }

    /** Captures the model's vertices into {x, y, z, u, v, nx, ny, nz} arrays. */
    private static final class Collector implements VertexConsumer {
        /**
         * Filled on each render call. The current array lets later setUv and setNormal calls fill
         * in the vertex just added.
         */
        private final List<float[]> verts = new ArrayList<>();
        private float[] current;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            current = new float[8];
            current[0] = x;
            current[1] = y;
            current[2] = z;
            verts.add(current);
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            // Attributes sent before any addVertex have no vertex to attach to and are dropped.
            if (current != null) {
                current[3] = u;
                current[4] = v;
            }
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            if (current != null) {
                current[5] = x;
                current[6] = y;
                current[7] = z;
            }
            return this;
        }
    }
}
