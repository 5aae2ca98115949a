package net.mellavex.render;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.mellavex.config.OutlineConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Glowing runes, rendered two ways:
 *  <b>item</b> ({@link #draw}) spawned from pooled points on an item's baked quads; and <b>model-anchored</b>
 *  ({@link #drawOnModel}) scattered over the quads of an entity model such as armor.
 *  Both cycle/drift/fade with {@link #CYCLE_SECONDS}. */
public final class RuneRenderer {

    // Rune cycle / placement.
    /** per-rune size band at scale 1.0 (multiplied by {@code runeScale}). */
    private static final float SIZE_MIN = 0.023f;
    private static final float SIZE_MAX = 0.038f;
    /** Seconds for one rune cycle at runeSpeed 1.0. Higher = slower cycle. */
    private static final float CYCLE_SECONDS = 1.9f;
    /** Fraction of each life spent fading in (and again fading out) at the start/end of the cycle. */
    private static final float EDGE = 0.22f;
    /** Candidate spawn points pooled per item (upper bound on the per-frame {@code runeCount}). */
    private static final int POOL_SIZE = 64;
    /** Weighted-pick retries per candidate before giving up on finding a solid spot. */
    private static final int PLACEMENT_TRIES = 12;
    /** Minimum spacing between pooled spawns at runeScale 1.0, in average rune sizes. */
    private static final float GAP = 1.0f;
    /** Scale from rune size to model units when pushing runes off a face. */
    private static final float MODEL_UNITS_PER_BLOCK = 1.4705882f;
    /** Rise, sway, and surface standoff. */
    private static final float RISE = 1.3f;
    private static final float SWAY = 0.4f;
    private static final float CLEARANCE = 0.012f;
    /** Maximum item model depth treated as a flat item. */
    private static final float SLAB_DEPTH = 0.15f;
    public static final float ARMOR_BOOST = 2.6f;

    // Rune glyph atlas layout.
    private static final int SHEET = 160, CELL = 20, COLUMNS = 8, RUNES = 26;
    /** Identity matrix for model-anchored quads that are already in view space. */
    private static final Matrix4f IDENTITY = new Matrix4f();

    /** Lazy pixel cache for model textures used by model-anchored runes. */
    private static final Map<ResourceLocation, NativeImage> ARMOR_IMAGES = new HashMap<>();

    /** Cached spawn points per item, picked area-weighted over its quads. The pool carries the item's depth
     *  (front/back of every quad vertex) so flat items can place runes on the face towards the camera.
     *  Cleared whenever the minimum spacing changes with {@code runeScale}. */
    private static final Map<ResourceLocation, Pool> POOLS = new HashMap<>();
    /**
     * Negative on purpose. gap is always positive because scale is at least 0.1, so the first call
     * always sets it.
     */
    private static float pooledGap = -1f;

    private RuneRenderer() {}

    /** Drops all cached spawn pools and armor images. */
    public static void clearCache() {
        POOLS.clear();
        // Cached images hold native memory and must be closed. Null entries come from textures
        // that failed to load.
        for (NativeImage image : ARMOR_IMAGES.values()) {
            if (image != null) image.close();
        }
        ARMOR_IMAGES.clear();
    }

    /** Draws this frame's runes for {@code stack} at {@code matrices}. */
    public static void draw(ItemStack stack, List<BakedQuad> quads, PoseStack matrices,
                            MultiBufferSource provider, int overlay) {
        OutlineConfig cfg = OutlineConfig.get();
        if (OutlineLayers.RUNE_SHADER == null || quads.isEmpty() || cfg.runeCount <= 0) return;
        float scale = Math.max(0.1f, cfg.runeScale);
        Pool pool = pool(stack, quads, scale);
        if (pool.points().isEmpty()) return;

        Matrix4f pose = matrices.last().pose();
        Matrix4f mv = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(pose);
        Matrix3f nrm = new Matrix3f(mv);
        // A singular matrix, such as a zero scale, cannot be inverted to get the view axes, so
        // nothing is drawn.
        if (Math.abs(nrm.determinant()) < 1e-12f) return;
        Matrix3f inv = new Matrix3f(nrm).invert();
        // View axes expressed in model space.
        Vector3f viewRight = inv.transform(new Vector3f(1, 0, 0));
        Vector3f viewUp    = inv.transform(new Vector3f(0, 1, 0));
        Vector3f viewFront = inv.transform(new Vector3f(0, 0, 1)); // +z is toward the viewer
        // Does the item's +Z face the camera? Compare its eye-space direction with the item centre's eye position.
        Vector3f posZInEye = nrm.transform(new Vector3f(0, 0, 1));
        Vector3f itemCenterInEye =
                mv.transformPosition(new Vector3f(0.5f, 0.5f, 0.5f));
        boolean frontFacing = posZInEye.dot(itemCenterInEye) < 0f; // +Z points toward the camera
        // Flat items rest their runes slightly outside the face towards the camera.
        float restZ = frontFacing ? pool.front() + CLEARANCE : pool.back() - CLEARANCE;
        boolean slab = pool.slab();
        // The time wraps every 1000 seconds, which keeps it small enough for float precision. Each
        // wrap makes every rune's phase jump once.
        float t = (float) ((System.nanoTime() % 1_000_000_000_000L) / 1e9);
        // runeSpeed 1.0 gives about 0.526 cycles per second.
        float speed = Math.max(0.05f, cfg.runeSpeed) / CYCLE_SECONDS; // cycles/sec, tunable via config
        float density = Math.max(0.05f, Math.min(1f, cfg.runeDensity)); // active share of each cycle
        VertexConsumer vc = provider.getBuffer(OutlineLayers.RUNE);
        // The pool caps at 64, so clamp the per-frame request to it.
        int n = Math.min(cfg.runeCount, pool.points().size());
        // Slot i only draws from pool entries i*stride up to (i+1)*stride-1, so slots never share
        // a spot. With 64 points and runeCount 10, stride is 6 and the last 4 points go unused. n
        // is at least 1 here, because runeCount is positive and the pool is non-empty.
        int stride = pool.points().size() / n; // each slot draws from its own slice of the pool

        for (int i = 0; i < n; i++) {
            // Golden-ratio phase offsets decorrelate the cycles so spawn times spread evenly rather than
            // pulsing in lockstep.
            float cp = t * speed + i * 0.6180339f;
            // epoch rises by one each cycle, so the hash below picks a new spot, glyph and size
            // every cycle while staying fixed within one cycle.
            int epoch = (int) Math.floor(cp);
            float life = cp - epoch; // 0..1 progress through this slot's cycle
            if (life > density) continue; // slot stays idle for the rest of this cycle

            int h = hash(i * 0x9E3779B9 + epoch);
            // floorMod keeps the offset in 0..stride-1 even when the hash is negative, so idx
            // stays inside this slot's slice.
            int idx = i * stride + Math.floorMod(h, stride);
            int glyph = Math.floorMod(h >> 8, RUNES);
            // The hash byte maps linearly to the size band: 0 gives 0.023 * scale and 255 gives
            // 0.038 * scale.
            float size = scale * (SIZE_MIN + (SIZE_MAX - SIZE_MIN) * ((h >>> 16) & 0xFF) / 255f);

            // Fade in, hold, fade out over the active part of the cycle.
            float x = life / density;
            // With density 0.5 and life 0.05, x is 0.1, so the ramp input is about 0.45 and fade
            // is about 0.43. Between x = 0.22 and 0.78 fade is 1.
            float fade = Math.min(ramp(x / EDGE), ramp((1f - x) / EDGE));
            int a = (int) (fade * 255f);
            // Quads that would be almost invisible are not emitted.
            if (a <= 2) continue;
            // Alpha goes in bits 24-31 of the colour.
            int col = a << 24 | cfg.runeTint(h);

            float halfSize = size * 0.5f;
            Vector3f right = new Vector3f(viewRight).mul(halfSize);
            Vector3f up = new Vector3f(viewUp).mul(halfSize);

            Vector3f center;
            if (slab) {
                // Slab: scatter in plane over its footprint at the face depth.
                center = new Vector3f(pool.points().get(idx).point().x, pool.points().get(idx).point().y, restZ);
            } else {
                // 3D model: push out along the spot's face normal.
                Spot s = pool.points().get(idx);
                center = new Vector3f(s.point()).add(new Vector3f(s.normal()).mul(size * MODEL_UNITS_PER_BLOCK * 0.5f));
            }
            // Lifting along the eye direction pulls the rune toward the camera so the face it sits
            // on does not hide it.
            if (cfg.runeLift > 0f) center.add(eyeward(mv, inv, center, viewFront).mul(size * 0.5f * cfg.runeLift));
            if (cfg.runeMotion != OutlineConfig.RuneMotion.STATIC) center.add(new Vector3f(viewUp).mul(RISE * size * x));
            if (cfg.runeMotion == OutlineConfig.RuneMotion.DRIFT) {
                // h & 63 adds a per-rune phase of 0..63 radians, so neighbouring runes sway out of
                // step.
                float sw = (float) Math.sin(x * Math.PI * 2.0 + (h & 63));
                center.add(new Vector3f(viewRight).mul(SWAY * size * sw));
            }
            emit(vc, pose, center, right, up, col, viewFront, overlay, glyph);
        }
    }

    /** Draws runes spread over the quads of {@code model}, skipping spots that are transparent in
     *  {@code texture} (when one is given). */
    public static void drawOnModel(Model model, PoseStack matrices, MultiBufferSource provider, int light,
                                   ResourceLocation texture, float boost) {
        OutlineConfig cfg = OutlineConfig.get();
        if (OutlineLayers.RUNE_SHADER == null || cfg.runeCount <= 0) return;
        List<float[]> verts = ModelOutline.collect(model, matrices, light);
        int quadCount = verts.size() / 4;
        if (quadCount == 0) return;
        Matrix4f mv = new Matrix4f(RenderSystem.getModelViewMatrix());
        Matrix3f nrm = new Matrix3f(mv);
        if (Math.abs(nrm.determinant()) < 1e-12f) return;
        Matrix3f inv = new Matrix3f(nrm).invert();
        Vector3f viewRight = inv.transform(new Vector3f(1, 0, 0));
        Vector3f viewUp    = inv.transform(new Vector3f(0, 1, 0));
        Vector3f viewFront = inv.transform(new Vector3f(0, 0, 1));

        float scale = Math.max(0.1f, cfg.runeScale) * boost;
        float t = (float) ((System.nanoTime() % 1_000_000_000_000L) / 1e9);
        float speed = Math.max(0.05f, cfg.runeSpeed) / CYCLE_SECONDS;
        float density = Math.max(0.05f, Math.min(1f, cfg.runeDensity));

        if (provider instanceof MultiBufferSource.BufferSource bs) bs.endBatch(); // flush pending batches first
        VertexConsumer vc = provider.getBuffer(OutlineLayers.RUNE);
        for (int i = 0; i < cfg.runeCount; i++) {
            float cp = t * speed + i * 0.6180339f;
            int epoch = (int) Math.floor(cp);
            float life = cp - epoch;
            if (life > density) continue;

            int h = hash(i * 0x9E3779B9 + epoch);
            // The long product avoids int overflow. Slot i always lands on the same quad, and only
            // the point inside that quad changes per cycle. With 30 quads and 10 runes, slot 3
            // uses quad 9, which is verts 36..39.
            int qb = (int) ((long) i * quadCount / cfg.runeCount) * 4; // uniform spread across quads
            int glyph = Math.floorMod(h >> 8, RUNES);
            float size = scale * (SIZE_MIN + (SIZE_MAX - SIZE_MIN) * ((h >>> 16) & 0xFF) / 255f);
            float x = life / density;
            float fade = Math.min(ramp(x / EDGE), ramp((1f - x) / EDGE));
            int a = (int) (fade * 255f);
            if (a <= 2) continue;
            int col = a << 24 | cfg.runeTint(h);
            // The 0.25..0.75 range keeps runes away from the quad's edges.
            float uv = 0.25f + 0.5f * ((h >>> 4 & 0xFF) / 255f); // inner half of the quad
            float vv = 0.25f + 0.5f * ((h >>> 12 & 0xFF) / 255f);
            if (!onSolidArmor(verts, qb, uv, vv, texture)) continue;
            Vector3f center = face(verts, qb, uv, vv);
            // Vertex layout used here: 0-2 position, 3-4 uv, 5-7 normal. The first corner's normal
            // stands for the whole quad.
            float[] first = verts.get(qb);
            Vector3f normal = new Vector3f(first[5], first[6], first[7]);
            // The normal is normalized first so the push is exactly half a rune size. A zero
            // normal leaves the rune on the face.
            if (normal.lengthSquared() > 1e-9f) center.add(normal.normalize().mul(size * 0.5f)); // clear the face
            if (cfg.runeLift > 0f) center.add(eyeward(mv, inv, center, viewFront).mul(size * 0.5f * cfg.runeLift));
            float halfSize = size * 0.5f;
            if (cfg.runeMotion != OutlineConfig.RuneMotion.STATIC) center.add(new Vector3f(viewUp).mul(RISE * size * x));
            if (cfg.runeMotion == OutlineConfig.RuneMotion.DRIFT) {
                float sw = (float) Math.sin(x * Math.PI * 2.0 + (h & 63));
                center.add(new Vector3f(viewRight).mul(SWAY * size * sw));
            }
            emit(vc, IDENTITY, center, new Vector3f(viewRight).mul(halfSize), new Vector3f(viewUp).mul(halfSize),
                    col, viewFront, OverlayTexture.NO_OVERLAY, glyph);
        }
        // Drawing right away keeps these view-space vertices from waiting in the shared buffer
        // until a later flush.
        if (provider instanceof MultiBufferSource.BufferSource flush) flush.endBatch(OutlineLayers.RUNE);
    }

    private static boolean onSolidArmor(List<float[]> verts, int qb, float uv, float vv,
                                        ResourceLocation texture) {
        if (texture == null) return true;
        NativeImage img = armorImage(texture);
        if (img == null) return true;
        // Validate at the rune's own texture pixel.
        float au = bilinear1(verts.get(qb)[3], verts.get(qb + 1)[3], verts.get(qb + 2)[3], verts.get(qb + 3)[3], uv, vv);
        float av = bilinear1(verts.get(qb)[4], verts.get(qb + 1)[4], verts.get(qb + 2)[4], verts.get(qb + 3)[4], uv, vv);
        int x = clamp((int) (au * img.getWidth()), img.getWidth());
        int y = clamp((int) (av * img.getHeight()), img.getHeight());
        // A texel counts as solid only with alpha above 128, the same rule as onSolidPixels.
        return (img.getPixelRGBA(x, y) >>> 24 & 0xFF) > 128;
    }

    private static NativeImage armorImage(ResourceLocation texture) {
        // containsKey is checked so a failed load, cached as null, is not retried every frame.
        if (ARMOR_IMAGES.containsKey(texture)) return ARMOR_IMAGES.get(texture);
        NativeImage img = null;
        try (InputStream in = Minecraft.getInstance().getResourceManager()
                .getResourceOrThrow(texture).open()) {
            img = NativeImage.read(in);
        } catch (Exception ignored) {} // missing or unreadable textures are cached as null
        ARMOR_IMAGES.put(texture, img);
        return img;
    }

    /** Point on a quad's face at (s, t), bilinear over its four corners. */
    private static Vector3f face(List<float[]> verts, int qb, float uv, float vv) {
        float[] a = verts.get(qb);
        float[] b = verts.get(qb + 1);
        float[] c = verts.get(qb + 2);
        float[] d = verts.get(qb + 3);
        Vector3f top = new Vector3f(a[0], a[1], a[2]).lerp(new Vector3f(b[0], b[1], b[2]), uv);
        // Corners run around the quad, so d lies below a and c lies below b.
        Vector3f bot = new Vector3f(d[0], d[1], d[2]).lerp(new Vector3f(c[0], c[1], c[2]), uv);
        return top.lerp(bot, vv);
    }

    /** Smoothstep: 0→0, 0.5→0.5, 1→1, eased at both ends so the fade never pops. */
    private static float ramp(float t) {
        float c = Math.max(0f, Math.min(1f, t));
        return c * c * (3f - 2f * c);
    }

    /** Integer bit mixer used to derive per-rune randomness from (slot, cycle). */
    private static int hash(int value) {
        int x = value;
        x ^= x >>> 16;
        x *= 0x7FEB352D;
        x ^= x >>> 15;
        x *= 0x846CA68B;
        x ^= x >>> 16;
        return x;
    }

    private record Spot(Vector3f point, Vector3f normal) {}
    private record Pool(List<Spot> points, float front, float back, boolean slab) {}

    private static Pool pool(ItemStack stack, List<BakedQuad> quads, float scale) {
        // At runeScale 1 the gap is 0.0305 * 1.4705882, about 0.0449 model units. This is an exact
        // float compare, so any change to runeScale rebuilds every pool.
        float gap = GAP * scale * (SIZE_MIN + SIZE_MAX) * 0.5f * MODEL_UNITS_PER_BLOCK;
        if (gap != pooledGap) {
            POOLS.clear();
            pooledGap = gap;
        }
        // Pools are keyed by item id, so the quads of the first stack drawn decide the pool for
        // every stack of that item.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Pool cached = POOLS.get(id);
        if (cached != null) return cached;
        Pool built = build(id, quads, gap);
        POOLS.put(id, built);
        return built;
    }

    private static Pool build(ResourceLocation id, List<BakedQuad> quads, float gap) {
        float[] cumulative = new float[quads.size()];
        float total = 0f;
        for (int i = 0; i < quads.size(); i++) {
            total += area(quads.get(i));
            cumulative[i] = total;
        }
        // A zero-area model gives an empty pool, and draw returns before using it.
        if (total <= 0f) return new Pool(List.of(), 0f, 0f, true);
        float front = -Float.MAX_VALUE;
        float back = Float.MAX_VALUE;
        for (BakedQuad q : quads) {
            int[] d = q.getVertices();
            // Quad data is 4 vertices of 8 ints each. Position is ints 0-2 and uv is ints 4-5 of
            // each vertex, so shorter arrays are skipped.
            if (d.length < 32) continue;
            for (Vector3f c : positions(d)) {
                front = Math.max(front, c.z);
                back = Math.min(back, c.z);
            }
        }
        // Seeded per item so the pool is stable between rebuilds.
        Random random = new Random(id.hashCode() * 31L + 17L);
        List<Spot> out = new ArrayList<>(POOL_SIZE);
        float gapSquared = gap * gap;
        // This bounds the loop at 1536 offers. Small or thin models can end with fewer than 64
        // points when spots cannot keep the gap.
        int offers = POOL_SIZE * 24;
        while (out.size() < POOL_SIZE && offers-- > 0) {
            Spot candidate = candidate(quads, cumulative, total, random);
            if (candidate == null) continue;
            boolean clear = true;
            for (Spot taken : out) {
                // Squared distances spare a square root per comparison.
                if (taken.point().distanceSquared(candidate.point()) < gapSquared) {
                    clear = false;
                    break;
                }
            }
            if (clear) out.add(candidate);
        }
        // A depth of at most SLAB_DEPTH counts as a flat item. front and back are always set here,
        // because a positive total needs at least one quad with full vertex data.
        return new Pool(out, front, back, front - back <= SLAB_DEPTH);
    }

    private static Spot candidate(List<BakedQuad> quads, float[] cumulative, float total, Random random) {
        for (int attempt = 0; attempt < PLACEMENT_TRIES; attempt++) {
            BakedQuad q = pick(quads, cumulative, total, random.nextFloat());
            int[] d = q.getVertices();
            if (d.length < 32) continue;
            float u = random.nextFloat();
            float v = random.nextFloat();
            // Transparent texels are rejected. After PLACEMENT_TRIES misses the candidate is null
            // and only uses up one offer.
            if (!onSolidPixels(q, d, u, v)) continue;
            Vec3i step = q.getDirection().getNormal();
            Vector3f normal = new Vector3f(step.getX(), step.getY(), step.getZ());
            if (normal.lengthSquared() < 1e-9f) continue;
            return new Spot(bilinear(positions(d), u, v), normal.normalize());
        }
        return null;
    }

    /** Area-weighted quad pick from the cumulative area table. */
    private static BakedQuad pick(List<BakedQuad> quads, float[] cumulative, float total, float roll) {
        // roll is in [0, 1), so target falls in [0, total). The linear scan returns the first quad
        // whose running area reaches it.
        float target = roll * total;
        for (int i = 0; i < cumulative.length; i++) {
            if (target <= cumulative[i]) return quads.get(i);
        }
        // Covers float rounding where target ends just above the last cumulative entry.
        return quads.get(quads.size() - 1);
    }

    private static float bilinear1(float p0, float p1, float p2, float p3, float s, float t) {
        float u = p0 + (p1 - p0) * s;
        float b = p3 + (p2 - p3) * s;
        return u + (b - u) * t;
    }

    private static float area(BakedQuad q) {
        int[] d = q.getVertices();
        if (d.length < 32) return 0f;
        Vector3f[] c = positions(d);
        Vector3f a = new Vector3f(c[1]).sub(c[0]);
        Vector3f b = new Vector3f(c[3]).sub(c[0]);
        return a.cross(b).length();
    }

    /** Samples a quad's sprite to check that the texel at (u, v) is painted; without a readable image
     *  every spot counts as solid. */
    private static boolean onSolidPixels(BakedQuad q, int[] d, float u, float v) {
        TextureAtlasSprite sprite = q.getSprite();
        // A quad without a sprite never counts as solid.
        if (sprite == null) return false;
        NativeImage img;
        try {
            // If the source image cannot be read, every spot counts as solid rather than rejecting
            // the whole item.
            img = sprite.contents().originalImage;
        } catch (Throwable t) {
            return true;
        }
        if (img == null) return true;
        // Atlas uv -> sprite-relative offset -> source-image pixel.
        float u0 = Float.intBitsToFloat(d[4]), u1 = Float.intBitsToFloat(d[12]),
              u2 = Float.intBitsToFloat(d[20]), u3 = Float.intBitsToFloat(d[28]);
        float v0 = Float.intBitsToFloat(d[5]), v1 = Float.intBitsToFloat(d[13]),
              v2 = Float.intBitsToFloat(d[21]), v3 = Float.intBitsToFloat(d[29]);
        float au = bilinear1(u0, u1, u2, u3, u, v);
        float av = bilinear1(v0, v1, v2, v3, u, v);
        int x = clamp((int) (sprite.getUOffset(au) * img.getWidth()), img.getWidth());
        int y = clamp((int) (sprite.getVOffset(av) * img.getHeight()), img.getHeight());
        int alpha = img.getPixelRGBA(x, y) >>> 24 & 0xFF;
        return alpha > 128;
    }

    /**
     * An exact uv of 1.0 would index one past the last pixel, so the index is clamped to size-1.
     */
    private static int clamp(int v, int size) {
        return Math.max(0, Math.min(size - 1, v));
    }

    private static Vector3f[] positions(int[] d) {
        Vector3f[] out = new Vector3f[4];
        for (int i = 0; i < 4; i++) {
            int o = i * 8;
            out[i] = new Vector3f(Float.intBitsToFloat(d[o]), Float.intBitsToFloat(d[o + 1]), Float.intBitsToFloat(d[o + 2]));
        }
        return out;
    }

    private static Vector3f bilinear(Vector3f[] c, float u, float v) {
        Vector3f top = new Vector3f(c[0]).lerp(c[1], u);
        Vector3f bot = new Vector3f(c[3]).lerp(c[2], u);
        return top.lerp(bot, v);
    }

    /** Model-space direction from {@code pos} towards the eye. A point at the camera falls back to
     *  viewFront rather than normalizing a zero vector. */
    private static Vector3f eyeward(Matrix4f mv, Matrix3f inv, Vector3f pos, Vector3f viewFront) {
        Vector3f eye = mv.transformPosition(new Vector3f(pos));
        if (eye.lengthSquared() < 1e-9f) return new Vector3f(viewFront);
        return inv.transform(eye.negate().normalize());
    }

    /** Emits one glyph quad from the rune sheet, transformed by {@code pose}. */
    private static void emit(VertexConsumer vc, Matrix4f pose, Vector3f center, Vector3f right,
                             Vector3f up, int col, Vector3f n, int overlay, int glyph) {
        // Glyph 10 is column 2, row 1, giving u0 = 40/160 = 0.25, v0 = 0.125 and u1 = 0.375. 26
        // glyphs fill rows 0-3 of the 8x8 sheet.
        float u0 = (glyph % COLUMNS) * (float) CELL / SHEET;
        float v0 = (glyph / COLUMNS) * (float) CELL / SHEET;
        float u1 = u0 + CELL / (float) SHEET, v1 = v0 + CELL / (float) SHEET;
        // The lower corners take v1 because texture v grows downward, which keeps the glyph
        // upright.
        corner(vc, pose, center, right, up, -1, -1, u0, v1, col, n, overlay);
        corner(vc, pose, center, right, up, -1,  1, u0, v0, col, n, overlay);
        corner(vc, pose, center, right, up,  1,  1, u1, v0, col, n, overlay);
        corner(vc, pose, center, right, up,  1, -1, u1, v1, col, n, overlay);
    }

    private static void corner(VertexConsumer vc, Matrix4f pose, Vector3f c, Vector3f right, Vector3f up,
                               int si, int sj, float u, float v, int col, Vector3f n, int overlay) {
        Vector3f p = new Vector3f(c)
                .add(right.x * si, right.y * si, right.z * si)
                .add(up.x * sj, up.y * sj, up.z * sj);
        Vector3f at = pose.transformPosition(p.x, p.y, p.z, new Vector3f());
        vc.addVertex(at.x, at.y, at.z, col, u, v, overlay, LightTexture.FULL_BRIGHT, n.x, n.y, n.z);
    }
}
