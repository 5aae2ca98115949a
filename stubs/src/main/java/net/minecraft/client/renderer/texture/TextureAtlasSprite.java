/* Stand-in for Minecraft 1.21.1's TextureAtlasSprite: a sprite's uv rectangle on its atlas. */
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final SpriteContents contents;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(SpriteContents contents, float u0, float u1, float v0, float v1) {
        this.contents = contents;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public SpriteContents contents() {
        return contents;
    }

    /** Atlas u to 0..1 across the sprite. */
    public float getUOffset(float u) {
        return (u - u0) / (u1 - u0);
    }

    /** Atlas v to 0..1 down the sprite. */
    public float getVOffset(float v) {
        return (v - v0) / (v1 - v0);
    }
}
