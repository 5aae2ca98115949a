/* Stand-in for Minecraft 1.21.1's TextureTarget: an offscreen target of a given size. */
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
        super(width, height);
    }
}
