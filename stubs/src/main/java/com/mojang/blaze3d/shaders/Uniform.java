/* Stand-in for Minecraft 1.21.1's Uniform: a named float uniform that keeps what is set on it. */
package com.mojang.blaze3d.shaders;

import java.nio.FloatBuffer;

public class Uniform {
    private final FloatBuffer values;

    public Uniform(String name, int count) {
        this.values = FloatBuffer.allocate(count);
    }

    public void set(float x) {
        values.put(0, x);
    }

    public void set(float x, float y) {
        values.put(0, x).put(1, y);
    }

    public FloatBuffer getFloatBuffer() {
        return values;
    }
}
