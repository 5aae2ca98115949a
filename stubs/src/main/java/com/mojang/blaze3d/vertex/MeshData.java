/* Stand-in for Minecraft 1.21.1's MeshData: the vertices of a finished buffer. */
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(List<BufferBuilder.Vertex> vertices) {
}
