/* Stand-in for Minecraft 1.21.1's RenderTarget: a size and a texture id, no GL. */
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextTextureId = 1;
    public int width;
    public int height;
    private final int colorTextureId = nextTextureId++;

    protected RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void resize(int width, int height, boolean onOsx) {
        this.width = width;
        this.height = height;
    }

    /**
     * Binds nothing here, while Minecraft binds this framebuffer for drawing and, when asked, sets
     * the viewport to its size.
     */
    public void bindWrite(boolean setViewport) {
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
    }

    public void clear(boolean onOsx) {
    }

    public void setFilterMode(int mode) {
    }

    public int getColorTextureId() {
        return colorTextureId;
    }
}
