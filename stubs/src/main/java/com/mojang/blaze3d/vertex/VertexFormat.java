/* Stand-in for Minecraft 1.21.1's VertexFormat: a named format and the draw modes. */
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { QUADS }
}
