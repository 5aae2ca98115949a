/* Stand-in for Minecraft 1.21.1's RenderStateShard: named setup and clear steps, and the shards the
   mod builds its render types from. */
package net.minecraft.client.renderer;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    private static final Runnable NOTHING = () -> { };
    protected static final RenderStateShard NO_TRANSPARENCY = new Simple("no_transparency");
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new Simple("translucent_transparency");
    protected static final RenderStateShard CULL = new Simple("cull");
    protected static final RenderStateShard NO_CULL = new Simple("no_cull");
    protected static final RenderStateShard LEQUAL_DEPTH_TEST = new Simple("lequal_depth_test");
    protected static final RenderStateShard NO_DEPTH_TEST = new Simple("no_depth_test");
    protected static final RenderStateShard COLOR_WRITE = new Simple("color_write");

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    /**
     * Every shard built from this does nothing on setup or clear, where Minecraft's change GL
     * blend, cull, depth or colour-mask state.
     */
    private static final class Simple extends RenderStateShard {
        Simple(String name) {
            super(name, NOTHING, NOTHING);
        }
    }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * Ignores the supplier; Minecraft's makes it the active shader on setup.
         */
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", NOTHING, NOTHING);
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture " + texture, NOTHING, NOTHING);
        }
    }

    public static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }
}
