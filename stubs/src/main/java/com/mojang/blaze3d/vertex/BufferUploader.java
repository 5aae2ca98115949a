/* Stand-in for Minecraft 1.21.1's BufferUploader: there is no GPU, so a draw is dropped. */
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {
    }

    public static void drawWithShader(MeshData mesh) {
    }
}
