/* Stand-in for Minecraft 1.21.1's MultiBufferSource: a buffer per render type. BufferSource keeps what
   was written to each until endBatch draws it (here: sets the type up and clears it; no GPU). */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public void endBatch() {
            new ArrayList<>(pending.keySet()).forEach(this::endBatch);
        }

        public void endBatch(RenderType type) {
            if (pending.remove(type) == null) return;
            type.setupRenderState();
            type.clearRenderState();
        }
    }
}
