/* Stand-in for Minecraft 1.21.1's RenderType: a named layer; setting it up runs its shards in order. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;

public class RenderType extends RenderStateShard {
    private RenderType(String name, List<RenderStateShard> shards) {
        super(name, () -> shards.forEach(RenderStateShard::setupRenderState),
                () -> shards.forEach(RenderStateShard::clearRenderState));
    }

    /**
     * Ignores the format, mode, buffer size and both flags, which Minecraft keeps for building and
     * drawing the buffer.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state.shards);
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) {
            this.shards = shards;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Appends in call order, so a repeated setter keeps both shards; Minecraft's builder
             * holds one shard per slot in a fixed order.
             */
            private CompositeStateBuilder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            public CompositeStateBuilder setShaderState(RenderStateShard shard) {
                return add(shard);
            }

            public CompositeStateBuilder setTextureState(RenderStateShard shard) {
                return add(shard);
            }

            public CompositeStateBuilder setTransparencyState(RenderStateShard shard) {
                return add(shard);
            }

            public CompositeStateBuilder setCullState(RenderStateShard shard) {
                return add(shard);
            }

            public CompositeStateBuilder setDepthTestState(RenderStateShard shard) {
                return add(shard);
            }

            public CompositeStateBuilder setWriteMaskState(RenderStateShard shard) {
                return add(shard);
            }

            public CompositeStateBuilder setOutputState(RenderStateShard shard) {
                return add(shard);
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(List.copyOf(shards));
            }
        }
    }
}
