package net.mellavex.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

/**
 * Builds and draws the colour outline for a model.
 *
 * <p>{@link #thicken} regenerates the shell geometrically: each baked face is offset outward along its
 * direction's normal, and four copies are shifted diagonally in the face plane. The copies are written in
 * <em>reversed</em> vertex order so their winding inverts, and back-face culling keeps only the rim.</p>
 */
public final class OutlineGeometry {

    /** Model units per texel (16 texels per block). */
    private static final float UNITS_PER_TEXEL = 1f / 16f;

    /** Extra push along the face normal so the shell does not sit co-planar with the model. */
    private static final float Z_NUDGE = 0.0001f;

    /** Vertex int-stride in baked quad data. */
    private static final int VERTEX_STRIDE = 8;

    /**
     * Shared across calls and reseeded before every query, so variant selection is identical each
     * time the same model is read.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    private OutlineGeometry() {
    }

    /**
     * Collects a model's quads - the per-face quads plus the unculled general quads - with a fixed seed.
     *
     * @param model the baked model
     * @return every quad, ready for {@link #thicken}
     */
    public static List<BakedQuad> collectQuads(BakedModel model) {
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction face : Direction.values()) {
            // Reseeding per direction gives each query the same random state, whatever earlier
            // queries consumed.
            RANDOM.setSeed(42L);
            quads.addAll(model.getQuads(null, face, RANDOM));
        }
        RANDOM.setSeed(42L);
        // The null direction returns the general quads that are not tied to a culling face.
        quads.addAll(model.getQuads(null, null, RANDOM));
        return quads;
    }

    /**
     * Builds the outline shell of the model as fresh quads.
     *
     * <p>For each source quad the centroid is read back from the baked vertex data; two in-plane diagonals
     * are derived from the first two corners and scaled to {@code thickness} texels. Four copies are made,
     * each shifted along one diagonal direction and outward along the quad direction's normal.</p>
     *
     * @param source    the model's quads
     * @param thickness the shell thickness in texels
     * @return the shell quads, or an empty list if none could be built
     */
    public static List<BakedQuad> thicken(List<BakedQuad> source, float thickness) {
        // For example, a thickness of 1.5 texels gives 0.09375 model units.
        float scale = thickness * UNITS_PER_TEXEL;
        List<BakedQuad> out = new ArrayList<>(source.size() * 4);
        for (BakedQuad quad : source) {
            int[] data = quad.getVertices();
            // Only the first four vertices of 8 ints each are read. Shorter data cannot hold four
            // corners and is skipped.
            if (data.length < VERTEX_STRIDE * 4) continue;

            Vector3f[] points = readPositions(data);
            Vector3f face = new Vector3f();
            for (Vector3f point : points) face.add(point);
            face.div(4f);                                                 // centroid

            // Two in-plane axes for the diagonal shifts
            Vector3f a = new Vector3f(points[0]).sub(face), b = new Vector3f(points[1]).sub(face);
            Vector3f side1 = new Vector3f(a).add(b), side2 = new Vector3f(a).sub(b);
            // Zero-length axes come from coincident or mirrored first corners. Such quads are
            // skipped rather than normalised.
            if (side1.lengthSquared() < 1.0e-9f || side2.lengthSquared() < 1.0e-9f) continue;
            side1.normalize();
            side2.normalize();
            Vector3f diagA = new Vector3f(side1).add(side2).mul(scale);
            Vector3f diagB = new Vector3f(side1).sub(side2).mul(scale);

            // Outward offset along the quad's direction, plus a nudge off the model surface
            Vec3i step = quad.getDirection().getNormal();
            // Direction normals are axis unit vectors, so the push always lies along one axis,
            // even for tilted quads.
            Vector3f offset = new Vector3f(step.getX(), step.getY(), step.getZ()).mul(scale + Z_NUDGE);

            // Each source quad yields four copies, which is why the output list is sized at four
            // times the input.
            for (Vector3f half : new Vector3f[] {diagA, diagB, new Vector3f(diagA).negate(), new Vector3f(diagB).negate()}) {
                out.add(offsetCopy(quad, data, points, half, offset));
            }
        }
        return out;
    }

    /**
     * Draws prepared {@code quads} into {@code consumer} at a uniform colour, one {@code putBulkData} per quad.
     *
     * @param pose      the pose to transform by
     * @param consumer  the buffer to write into
     * @param quads     the shell from {@link #thicken}
     * @param red       colour red in [0, 1]
     * @param green     colour green in [0, 1]
     * @param blue      colour blue in [0, 1]
     * @param alpha     alpha in [0, 1]
     * @param light     packed light
     * @param overlay   packed overlay
     */
    public static void render(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            List<BakedQuad> quads,
            float red,
            float green,
            float blue,
            float alpha,
            int light,
            int overlay) {
        for (BakedQuad quad : quads) {
            // Each putBulkData call applies the pose and the uniform colour to one quad's baked
            // data.
            consumer.putBulkData(pose, quad, red, green, blue, alpha, light, overlay);
        }
    }

    /**
     * Reads the four corner positions of the baked vertices.
     *
     * @param data the raw vertex data
     * @return the four corners in vertex order
     */
    private static Vector3f[] readPositions(int[] data) {
        Vector3f[] corners = new Vector3f[4];
        for (int v = 0; v < 4; v++) {
            // Position is stored in the first three ints of each vertex as raw float bits.
            int i = v * VERTEX_STRIDE;
            corners[v] = new Vector3f(
                    Float.intBitsToFloat(data[i]),
                    Float.intBitsToFloat(data[i + 1]),
                    Float.intBitsToFloat(data[i + 2]));
        }
        return corners;
    }

    /**
     * Copies {@code quad} with its four corners shifted by {@code half} plus {@code normal}, in reversed order
     * so the copy's winding inverts. All other vertex fields are copied from the source corner.
     *
     * @param quad   the source quad
     * @param data   the source quad's raw vertex data
     * @param points the source quad's four corner positions
     * @param half   the in-plane diagonal shift
     * @param normal the outward offset
     * @return the shifted, inward-wound quad facing the opposite direction
     */
    private static BakedQuad offsetCopy(BakedQuad quad, int[] data, Vector3f[] points, Vector3f half, Vector3f normal) {
        // The copy has the source's length. Only the first four vertices are filled from the
        // source; any extra ints stay zero.
        int[] copy = new int[data.length];
        for (int v = 0; v < 4; v++) {
            int from = v * VERTEX_STRIDE;
            // Vertex 0 goes to slot 3, 1 to 2, 2 to 1 and 3 to 0.
            int to = (3 - v) * VERTEX_STRIDE;       // reversed corner order - inverts the winding
            System.arraycopy(data, from, copy, to, VERTEX_STRIDE);
            Vector3f moved = new Vector3f(points[v]).add(half).add(normal);
            // floatToRawIntBits reverses the intBitsToFloat used when the positions were read.
            copy[to] = Float.floatToRawIntBits(moved.x);
            copy[to + 1] = Float.floatToRawIntBits(moved.y);
            copy[to + 2] = Float.floatToRawIntBits(moved.z);
        }
        // The direction is flipped to match the inverted winding. Tint index, sprite and shade are
        // kept from the source.
        return new BakedQuad(copy, quad.getTintIndex(), quad.getDirection().getOpposite(),
                quad.getSprite(), quad.isShade());
    }
}
