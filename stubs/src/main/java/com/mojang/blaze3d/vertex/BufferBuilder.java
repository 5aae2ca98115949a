/* Stand-in for Minecraft 1.21.1's BufferBuilder: keeps every vertex written to it. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();
    private Vertex current;

    public VertexConsumer addVertex(float x, float y, float z) {
        current = new Vertex();
        current.x = x;
        current.y = y;
        current.z = z;
        vertices.add(current);
        return this;
    }

    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        current.color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    /**
     * Overlay, light and normal values are dropped here, while Minecraft writes them when the
     * vertex format holds those elements.
     */
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(List.copyOf(vertices));
    }

    /** One written vertex; colour as ARGB. */
    public static final class Vertex {
        public float x, y, z, u, v;
        public int color;
    }
}
