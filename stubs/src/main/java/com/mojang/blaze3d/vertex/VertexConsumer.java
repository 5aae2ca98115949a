/* Stand-in for Minecraft 1.21.1's VertexConsumer: the six attribute setters, and the defaults that
   write a whole vertex or a baked quad's four vertices transformed by a pose. */
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Vec3i;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    default void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay,
                           int packedLight, float normalX, float normalY, float normalZ) {
        addVertex(x, y, z);
        setColor(color);
        setUv(u, v);
        setUv1(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
        setUv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
        setNormal(normalX, normalY, normalZ);
    }

    /** Writes the quad's four vertices (8 ints each: position bits at 0-2, uv bits at 4-5). */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue,
                             float alpha, int packedLight, int packedOverlay) {
        int[] data = quad.getVertices();
        Vec3i step = quad.getDirection().getNormal();
        Vector3f normal = pose.normal().transform(new Vector3f(step.getX(), step.getY(), step.getZ()));
        if (normal.lengthSquared() > 0f) normal.normalize();
        int color = (int) (alpha * 255f) << 24 | (int) (red * 255f) << 16 | (int) (green * 255f) << 8
                | (int) (blue * 255f);
        // This stub always writes exactly four vertices and uses the packed light exactly as
        // passed in. The NeoForge game instead takes the vertex count from the data length and
        // merges in the quad's own baked light.
        for (int i = 0; i < 32; i += 8) {
            Vector3f at = pose.pose().transformPosition(Float.intBitsToFloat(data[i]),
                    Float.intBitsToFloat(data[i + 1]), Float.intBitsToFloat(data[i + 2]), new Vector3f());
            addVertex(at.x, at.y, at.z, color, Float.intBitsToFloat(data[i + 4]), Float.intBitsToFloat(data[i + 5]),
                    packedOverlay, packedLight, normal.x, normal.y, normal.z);
        }
    }
}
