/* Stand-in for the LambDynamicLights 4.x API: the luminances that apply to the entities a predicate matches. */
package dev.lambdaurora.lambdynlights.api.entity;

import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import java.util.List;
import net.minecraft.world.entity.Entity;

public record EntityLightSource(EntityPredicate predicate, List<EntityLuminance> luminances) {
    /** Matches entities by its conditions; one built with none matches every entity. */
    public static final class EntityPredicate {
        private EntityPredicate() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public boolean test(Entity entity) {
            return true;
        }

        public static final class Builder {
            public EntityPredicate build() {
                return new EntityPredicate();
            }
        }
    }
}
